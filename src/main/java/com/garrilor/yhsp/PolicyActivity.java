/*
 * Shows one built-in policy text in a WebView. The policy extra picks a title and body string; the
 * body is split into paragraphs, escaped, wrapped in HTML and loaded with an inline stylesheet.
 * escapeHtml is applied to the title, each heading line and each body block, so resource text is
 * shown literally rather than read as markup. The WebView settings turn off scripts, file and
 * content access, DOM storage and zoom.
 */
package com.garrilor.yhsp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import unnamed.ClickDispatcher;
import unnamed.NativeAdUtils;
import unnamed.RootInsetsListener;

/**
 * 展示用户协议、隐私政策等政策正文。
 */
public class PolicyActivity extends Activity {
    /**
     * "&" must be replaced first; done later, the "&" inside "&lt;" would turn into "&amp;lt;".
     */
    public static String escapeHtml(String rawText){
        // Quotes are escaped as well: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null argument
        // would throw on the first replace.
        return rawText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    @Override public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(newBase));
    }

    @Override public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        // The flag value differs from API 26 on; the bars are then made transparent so content
        // draws behind them.
        int flags=Build.VERSION.SDK_INT>=26?8464:8448;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.policy_root).setOnApplyWindowInsetsListener(new RootInsetsListener(0));
        findViewById(R.id.policy_back).setOnClickListener(new ClickDispatcher(this, 5));
        String policy=getIntent().getStringExtra("policy");
        // Any unlisted value, including a missing extra (null), falls back to the privacy title
        // and content; equals is called on the literals, so null does not throw.
        int titleRes="user".equals(policy)?R.string.policy_user_title:"personal".equals(policy)?R.string.policy_personal_title:"child".equals(policy)?R.string.policy_child_title:"youth".equals(policy)?R.string.policy_youth_title:"sdk".equals(policy)?R.string.policy_sdk_title:R.string.policy_privacy_title;
        int contentRes="user".equals(policy)?R.string.policy_user_content:"personal".equals(policy)?R.string.policy_personal_content:"child".equals(policy)?R.string.policy_child_content:"youth".equals(policy)?R.string.policy_youth_content:"sdk".equals(policy)?R.string.policy_sdk_content:R.string.policy_privacy_content;
        String title=getString(titleRes);
        String content=getString(contentRes);
        ((TextView)findViewById(R.id.policy_title)).setText(title);
        WebView webView=findViewById(R.id.policy_web_view);
        WebSettings settings=webView.getSettings();
        // 政策页只展示内置 HTML，关闭脚本、文件和内容访问。
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setDomStorageEnabled(false);
        // 禁用缩放。
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // 关闭跨源文件访问并禁止混合内容。
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 禁用 WebView 调试接口，背景固定为白色。
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setBackgroundColor(Color.WHITE);
        webView.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // 政策正文按空行分段，首行以中文编号加顿号开头的段落把首行作为小节标题。
        String[] paragraphs=content.split("\\n\\s*\\n");
        StringBuilder htmlContent=new StringBuilder();
        for(String paragraph:paragraphs){
            String block=paragraph.trim();
            if(block.isEmpty())continue;
            // 匹配“一、”“二、”“十二、”等中文编号开头的小标题。
            int firstLineBreak=block.indexOf('\n');
            // firstLineBreak > 0 means a one-line block never becomes a heading; it stays a plain
            // paragraph even if it starts with a numeral.
            String firstLine=firstLineBreak>0?block.substring(0, firstLineBreak).trim():"";
            if(firstLine.matches("[\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341]+\u3001.*")){
                htmlContent.append("<section><h2>");
                htmlContent.append(escapeHtml(firstLine));
                htmlContent.append("</h2><p>");
                // Text is escaped before newlines become <br>, so the inserted tags are not
                // escaped themselves.
                htmlContent.append(escapeHtml(block.substring(firstLineBreak+1).trim()).replace("\n", "<br>"));
                htmlContent.append("</p></section>");
            }else{
                htmlContent.append("<p>");
                htmlContent.append(escapeHtml(block).replace("\n", "<br>"));
                htmlContent.append("</p>");
            }
        }
        // A null base URL gives the page about:blank as its base; the escaped title is placed as
        // h1 before the paragraphs.
        webView.loadDataWithBaseURL(null, "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\"><style>*{box-sizing:border-box}html,body{margin:0;padding:0;background:#fff;color:#697284;font-family:-apple-system,BlinkMacSystemFont,'PingFang SC','Microsoft YaHei',sans-serif;-webkit-text-size-adjust:100%;line-height:1.76;font-size:15px;}body{padding:22px 22px 34px;}.page-title{margin:0 0 18px;color:#171922;font-size:22px;font-weight:800;line-height:1.25;}p{margin:0 0 18px;}section{margin:24px 0 0;}h2{margin:0 0 8px;color:#171922;font-size:17px;line-height:1.45;font-weight:800;}strong{color:#171922;font-weight:800;}</style></head><body><h1 class=\"page-title\">"+escapeHtml(title)+"</h1>"+htmlContent+"</body></html>", "text/html", "utf-8", null);
    }
}
