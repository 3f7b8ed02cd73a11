/*
 * Supplies Menu entries to a list-style view. Each row inflates menu_item and caches its icon and
 * title views in a Tag holder. Row ids are simply positions.
 */
package com.example.face2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.face2.entity.Menu;
import com.example.face3.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes made by the caller show up on the next getView
     * call.
     */
    private ArrayList<Menu> data;
    private Context context;

    public MenuAdapter(Context context ,ArrayList<Menu> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Tag tag;
        // Fresh rows are inflated with a null parent and get a new holder; recycled rows reuse the
        // holder stored in their tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            tag = new Tag();
            tag.tv=(TextView)view.findViewById(R.id.title_tv);
            tag.iv=(ImageView)view.findViewById(R.id.icon_iv);

        }else{
            tag = (Tag)view.getTag();
        }
        // Both views are rebound on every call because a recycled row still shows the previous
        // item's icon and title.
        tag.iv.setImageResource(data.get(position).imgRes);
        tag.tv.setText(data.get(position).title);
        // Setting the tag each time attaches the holder to fresh rows; for recycled rows it
        // re-sets the same object.
        view.setTag(tag);
        return view;
    }

    public class Tag{
        ImageView iv;
        TextView tv;
    }
}
