/*
 * Shows an about page in a WebView with a title bar. onCreateView inflates about_fragment, keeps
 * the WebView and sets up the back button. onActivityCreated, which runs after onCreateView, loads
 * a fixed web page into that WebView. The back button hands control to the host through
 * MainActivity.onBackDown.
 */
package com.example.face2.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.face2.activitys.MainActivity;
import com.example.face3.R;

public class AboutFragment extends Fragment {

    private View rootView;

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so it is not attached here and the fragment
        // manager places the returned view.
        rootView = inflater.inflate(R.layout.about_fragment, null);
        webview = (WebView) rootView.findViewById(R.id.webview);
        initTitle();
        return rootView;
    }

    private void initTitle(){
        ((TextView)rootView.findViewById(R.id.title_tv)).setText("关于我们");
        LinearLayout back_btn = (LinearLayout)rootView.findViewById(R.id.title_btn1);
        back_btn.setVisibility(View.VISIBLE);
        // The cast to MainActivity means this fragment must be hosted by MainActivity; any other
        // host throws ClassCastException on the click.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).onBackDown();
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the host activity exists; by then onCreateView has already assigned
        // webview.
        webview.loadUrl("http://www.company.example/");
    }
}
