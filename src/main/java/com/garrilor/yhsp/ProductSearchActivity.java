/*
 * Runs a keyword product search with paged results shown in a grid. startSearch takes the trimmed
 * keyword, resets paging state, clears the grid and calls loadNextPage, which hands keyword, page
 * and searchVersion to a PageLoadTask through ActivityGuard.runInBackground. searchVersion is
 * bumped for each new search, so every request carries the version current when it started. The
 * loading and endReached flags and a 30-page cap keep loadNextPage from issuing overlapping or
 * extra requests.
 */
package com.garrilor.yhsp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ActivityGuard;
import unnamed.NativeAdUtils;
import unnamed.PageLoadTask;
import unnamed.ProductClickListener;
import unnamed.ScrollChangeDispatcher;
import unnamed.SearchEditorActionListener;
import unnamed.WindowInsetsListener;

/**
 * 商品关键词搜索页。
 */
public final class ProductSearchActivity extends Activity {
    public EditText searchInput;
    public GridLayout resultGrid;
    public TextView emptyView;
    public ScrollView scrollView;
    public String keyword="";
    /**
     * Page number passed to the next request; starts at 1 and is reset to 1 by startSearch.
     */
    public int currentPage=1;
    public int searchVersion;
    /**
     * Set when a request is issued; while true, loadNextPage returns at once.
     */
    public boolean loading;
    public boolean endReached;

    @Override public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(newBase));
    }

    @Override public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        NativeAdUtils.setLightSystemUi(getWindow());
        NativeAdUtils.setFullscreenUi(getWindow(), true);
        setContentView(R.layout.activity_product_search);
        searchInput=findViewById(R.id.search_input);
        resultGrid=findViewById(R.id.search_grid);
        emptyView=findViewById(R.id.search_empty);
        scrollView=findViewById(R.id.search_scroll);
        final View searchBar=findViewById(R.id.search_bar);
        // Captured once before insets arrive and passed to WindowInsetsListener as its base.
        final int originalPaddingTop=searchBar.getPaddingTop();
        searchBar.setOnApplyWindowInsetsListener(new WindowInsetsListener(originalPaddingTop,1));
        findViewById(R.id.search_back).setOnClickListener(new ProductClickListener(this, 0));
        findViewById(R.id.search_action).setOnClickListener(new ProductClickListener(this, 1));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeDispatcher(this, 2));
        searchInput.requestFocus();
    }

    /**
     * 开始新一轮关键词搜索，递增搜索版本号并从第一页加载。
     */
    public final void startSearch(){
        String text=searchInput.getText().toString().trim();
        // An empty or all-space keyword only shows a hint in emptyView; the previous keyword and
        // results stay.
        if(text.isEmpty()){emptyView.setText(R.string.product_search_empty_keyword);emptyView.setVisibility(View.VISIBLE);return;}
        // A failure to hide the keyboard is ignored so it cannot stop the search.
        try{InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);if(imm!=null)imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);}catch(Exception ignored){}
        // loading is cleared too, so a request still in flight for the old keyword does not block
        // page 1 of the new one; that old request carries the old version.
        keyword=text;searchVersion++;currentPage=1;endReached=false;loading=false;resultGrid.removeAllViews();scrollView.scrollTo(0,0);loadNextPage();
    }

    /**
     * 请求下一页商品搜索结果，最多加载 30 页。
     */
    public final void loadNextPage() {
        // With paging from 1, the cap allows pages 1 through 30.
        if(loading||endReached||currentPage>30)return;
        loading=true;
        // Copied into locals so the task gets this request's keyword, page and version even if
        // startSearch changes the fields meanwhile.
        final int version=searchVersion;
        final int page=currentPage;
        final String searchKeyword=keyword;
        // The loading text appears only while the grid is empty, so later pages load without it.
        if(resultGrid.getChildCount()==0){emptyView.setText(R.string.product_loading);emptyView.setVisibility(View.VISIBLE);}
        ActivityGuard.runInBackground(this, new PageLoadTask(this, searchKeyword, page, version, 2));
    }
}
