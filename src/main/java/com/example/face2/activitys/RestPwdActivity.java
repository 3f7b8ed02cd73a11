/*
 * Resets a forgotten password. It reads the phone number and verification code passed in by the
 * previous screen, checks that the two password entries match, and sends them to
 * ConnectHelper.resetPwd. It then shows a blocking progress dialog until myHandler receives the
 * reply. On the handler, what -1 means the connection failed and what 1 carries the server's JSON
 * reply string; success returns to LoginActivity.
 */
package com.example.face2.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.face2.utils.ConnectHelper;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RestPwdActivity extends BaseActivity {

    /**
     * Both values come from the launching intent and are passed unchanged to resetPwd;
     * getStringExtra yields null for an absent extra.
     */
    private String phone;
    private String vail;// 验证码

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        vail = getIntent().getStringExtra("vail");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.resetpwd_activity);
        initTitle();
    }

    private void initTitle(){
        ((TextView)findViewById(R.id.title_tv)).setText("找回密码");
        LinearLayout back_btn = (LinearLayout)findViewById(R.id.title_btn1);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Takes a View so its signature fits a click callback; it reads the two password fields at the
     * moment of the click.
     */
    public void subReq(View v){
        // The field ids are used as they stand: name_et holds the first password entry and pwd_et
        // the confirmation.
        String pwd = ((EditText)findViewById(R.id.name_et)).getText().toString();
        String pwd2 = ((EditText)findViewById(R.id.pwd_et)).getText().toString();
        // An empty first entry or any mismatch stops here with a toast and sends nothing; for
        // example "abc" against "abd" fails. An empty confirmation is caught by the mismatch test.
        if("".equals(pwd) || !pwd.equals(pwd2)){
            Toast.makeText(RestPwdActivity.this, "输入的密码有误" , Toast.LENGTH_SHORT).show();
            return;
        }
        // The final argument false makes the dialog non-cancelable, so it stays until the handler
        // dismisses it.
        progressDialog = ProgressDialog.show(this, null, tip, true, false);
        // The 1 passed here matches the handler's case 1, which parses the reply.
        ConnectHelper.resetPwd(myHandler,phone,pwd,vail,1);
    }

    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                // On a connection failure the dialog closes and the user stays on this screen, so
                // they can submit again.
                case -1:
                    dismissDialog();
                    Toast.makeText(RestPwdActivity.this, "连接服务器失败" , Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    dismissDialog();
                    try {
                        // The reply must look like {"status":{"succeed":...}}; if either key is
                        // missing the case breaks with no toast.
                        JSONObject resultObj = new JSONObject((String)msg.obj);
                        if(!resultObj.has("status")){
                            break;
                        }
                        JSONObject status = resultObj.getJSONObject("status");
                        if(!status.has("succeed")){
                            break;
                        }
                        // A succeed value of 1 opens LoginActivity with CLEAR_TOP, which closes
                        // the activities above an existing LoginActivity in the task.
                        if(status.getInt("succeed") == 1){
                            Toast.makeText(RestPwdActivity.this, "修改密码成功" , Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RestPwdActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else if(status.has("error_desc")){
                            Toast.makeText(RestPwdActivity.this, status.optString("error_desc" , "请求失败") , Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        };
    };

}
