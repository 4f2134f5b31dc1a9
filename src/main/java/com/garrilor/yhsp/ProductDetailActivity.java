/*
 * Builds a product detail screen from intent extras packed into a ProductInfo. It fills a square
 * image area, platform, title, prices, shop and sales volume, hiding rows that have nothing to
 * show. An empty itemId closes the screen before any view is filled. The picture load and a
 * ProductDetailTask are started through ActivityGuard.runInBackground, and the back, share and buy
 * buttons get ProductDetailClickListener instances.
 */
package com.garrilor.yhsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ActivityGuard;
import unnamed.DelayedTask;
import unnamed.NativeAdUtils;
import unnamed.ProductDetailClickListener;
import unnamed.ProductDetailTask;
import unnamed.ProductInfo;
import unnamed.WindowInsetsListener;

/**
 * 商品详情页。
 */
public final class ProductDetailActivity extends Activity {
    /**
     * Set in onCreate from the intent extras before any task or listener is created.
     */
    public ProductInfo product;
    public boolean detailLoaded;

    /**
     * 展示商品销量，销量为空或为 0 时隐藏。
     *
     * @param rawVolume 原始销量文本。
     */
    public final void showVolume(String rawVolume) {
        TextView volumeView=findViewById(R.id.detail_volume);
        // "" and exactly "0" hide the view; values such as "00" or " 0" are still shown. A null
        // argument would throw on isEmpty.
        if(rawVolume.isEmpty()||"0".equals(rawVolume)){
            volumeView.setVisibility(View.GONE);
            return;
        }
        volumeView.setText(getString(R.string.product_volume_format, rawVolume));
        volumeView.setVisibility(View.VISIBLE);
    }

    @Override public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(NativeAdUtils.createFixedScaleContext(newBase));
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdUtils.setLightSystemUi(getWindow());
        NativeAdUtils.setFullscreenUi(getWindow(), false);
        setContentView(R.layout.activity_product_detail);
        final View backButton=findViewById(R.id.detail_back);
        // The margin from the layout is read once, before insets arrive, and passed to
        // WindowInsetsListener as its base value.
        final int originalTopMargin=((ViewGroup.MarginLayoutParams)backButton.getLayoutParams()).topMargin;
        backButton.setOnApplyWindowInsetsListener(new WindowInsetsListener(originalTopMargin,0));
        Intent intent=getIntent();
        // Missing price and couponPrice extras default to 0.
        product=new ProductInfo(intent.getStringExtra("platform"), intent.getStringExtra("platformName"), intent.getStringExtra("itemId"), intent.getStringExtra("title"), intent.getStringExtra("pictUrl"), intent.getDoubleExtra("price", 0), intent.getDoubleExtra("couponPrice",0), intent.getStringExtra("shopName"), intent.getStringExtra("volume"), intent.getStringExtra("materialUrl"));
        if(product.itemId.isEmpty()){finish();return;}
        ImageView image=findViewById(R.id.detail_image);
        // Height is set to the screen width in pixels, giving a square area, e.g. 1080 by 1080 on
        // a screen 1080 px wide.
        image.getLayoutParams().height=getResources().getDisplayMetrics().widthPixels;
        TextView platformView=findViewById(R.id.detail_platform);
        platformView.setText(product.platformName);
        platformView.setVisibility(product.platformName.isEmpty()?View.GONE:View.VISIBLE);
        ((TextView)findViewById(R.id.detail_title)).setText(product.title);
        ((TextView)findViewById(R.id.detail_coupon_price)).setText(NativeAdUtils.formatNumber(product.couponPrice));
        // 券后价低于原价时才展示划线原价。
        TextView originView=findViewById(R.id.detail_origin_price);
        // E.g. price 59.9 with couponPrice 39.9 shows 59.9 struck through; equal prices, or a
        // coupon price above the price, hide it.
        if(product.price>product.couponPrice){originView.setText(getString(R.string.product_origin_price_format, NativeAdUtils.formatNumber(product.price)));originView.setPaintFlags(originView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);originView.setVisibility(View.VISIBLE);}else{originView.setVisibility(View.GONE);}
        String shopName=product.shopName;
        TextView shopView=findViewById(R.id.detail_shop);
        shopView.setText(shopName);shopView.setVisibility(shopName.isEmpty()?View.GONE:View.VISIBLE);
        showVolume(product.volume);
        // The picture task is skipped when pictUrl is empty; the detail task below starts
        // regardless.
        if(!product.pictUrl.isEmpty())ActivityGuard.runInBackground(this, new DelayedTask(20, this, image));
        ActivityGuard.runInBackground(this, new ProductDetailTask(this, 1));
        findViewById(R.id.detail_back).setOnClickListener(new ProductDetailClickListener(this, 0));
        findViewById(R.id.detail_share).setOnClickListener(new ProductDetailClickListener(this, 1));
        findViewById(R.id.detail_buy).setOnClickListener(new ProductDetailClickListener(this, 2));
    }
}
