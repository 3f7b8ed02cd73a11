/*
 * Lists message objects held in a JSONArray. Each row inflates msg_item and fills three text views
 * from subject, inputtime and id. The array starts empty, so getCount is 0 until setData replaces
 * it. getItem returns the raw array element, or an empty JSONObject when the index lookup throws.
 */
package com.example.face2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.face3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

    /**
     * Starts as an empty array so the adapter can be attached to a view before any data arrives.
     */
    private JSONArray data = new JSONArray();
    private Context context;

    public MessageAdapter(Context context ){
        this.context=context;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // JSONArray.get throws JSONException for an index outside the array; that case falls
            // through to the empty object.
            return data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Tag tag;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
            tag = new Tag();
            tag.tv1=(TextView)view.findViewById(R.id.tv1);
            tag.tv2=(TextView)view.findViewById(R.id.tv2);
            tag.tv3=(TextView)view.findViewById(R.id.tv3);
            view.setTag(tag);
        }else{
            tag = (Tag)view.getTag();
        }
        // getString throws on a missing key, which skips the remaining fields. For example,
        // without inputtime, tv1 is updated while tv2 and tv3 keep a recycled row's old text.
        try{
            tag.tv1.setText(data.getJSONObject(position).getString("subject"));
            tag.tv2.setText(data.getJSONObject(position).getString("inputtime"));
            // tv3 holds the item id and is the one public field in Tag, so code outside this
            // package can read the id from a row's holder.
            tag.tv3.setText(data.getJSONObject(position).getString("id"));
        }catch (JSONException e){
            e.printStackTrace();
        }

        return view;
    }

    public class Tag{
        TextView tv1;
        TextView tv2;
        public TextView tv3;
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * Only the reference is replaced; getCount reads the new array's length on its next call.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }
}
