/*
 * Launch screen that routes the user by saved credentials. onCreate loads the username and
 * password from FileBuffUtils. If either is missing, it posts code 1 after two seconds; otherwise
 * it calls ConnectHelper.login tagged 2. myHandler then starts LoginActivity or MainActivity and
 * finishes this screen, so Back does not return to it.
 */
package com.example.face2.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.face2.MyApp;
import com.example.face2.utils.ConnectHelper;
import com.example.face2.utils.FileBuffUtils;
import com.example.face3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    /**
     * Kept as a field so case 2 can publish the stored username to MyApp once the login reply
     * succeeds.
     */
    String name;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.main);
    }


    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 连接服务器失败：提示后进入登录界面
                    Toast.makeText(WelcomeActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                // This case runs on the delayed message for missing credentials, and case -1 falls
                // into it because it has no break.
                case 1: {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
                case 2: {
                    try {
                        JSONObject resultObj = new JSONObject((String)msg.obj);
                        // optInt gives 0 when retCode is absent or not numeric, so such a reply
                        // takes the success path.
                        if(resultObj.optInt("retCode") == 0){
                            MyApp.getIns().username = name;
                            Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            // A nonzero retCode clears the stored data, so the next launch takes
                            // the two-second path to LoginActivity.
                            FileBuffUtils.getIns(WelcomeActivity.this).clearData();
                            Intent intent =new Intent(WelcomeActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable reply re-posts code 1 and so opens LoginActivity without
                        // clearing the stored credentials.
                        sendEmptyMessage(1);
                    }
                }
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = FileBuffUtils.getIns(WelcomeActivity.this).load("username");
        String pwd = FileBuffUtils.getIns(WelcomeActivity.this).load("pwd");
        // A null or empty name or password skips the network call; the 2000 ms delay keeps the
        // main layout on screen first.
        if(name == null || pwd == null || "".equals(name) || "".equals(pwd)){
            myHandler.sendEmptyMessageDelayed(1,2000);
        }else{
            ConnectHelper.login(myHandler,name,pwd,2);
        }
    }
}
