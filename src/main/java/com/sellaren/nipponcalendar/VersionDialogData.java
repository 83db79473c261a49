/*
 * Builds the app's version dialog in code and chains two more dialogs off it. createDialog first
 * reads the installed version name into versionString, which getCopyrightText then embeds in the
 * first text row, so that read must come before the text is built. Tapping the underlined row
 * opens licenseDialog, whose own underlined row opens apacheDialog, a WebView showing a bundled
 * license file. Each dialog is a plain AlertDialog whose OK listener has an empty body.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class VersionDialogData {
	@SuppressWarnings("unused")
	private float scaledDensity;
	/**
	 * Set on each createDialog call; holds an empty string when the package lookup fails.
	 */
	private String versionString;
	
	private final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	private final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	
	public void createDialog(Context mContext) {
		// Multiplies the padding values below, so with a scaledDensity of 2.0 the 8.0f padding
		// becomes 16 px.
		scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
		PackageInfo info;
		try {
			info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			versionString = info.versionName;
		}
		catch(PackageManager.NameNotFoundException e) {
			// The fallback keeps getCopyrightText from appending null, so the text then reads
			// "Ver." with nothing after it.
			versionString = "";
		}
		
		
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("バージョン情報");
		builder.setIcon(R.drawable.icon);

		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		linearLayout.setPadding((int)(8.0f * scaledDensity), (int)(8.0f * scaledDensity), (int)(8.0f * scaledDensity), (int)(8.0f * scaledDensity));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		// A ScrollView takes a single child, so every row is added to this LinearLayout rather
		// than to the ScrollView.
		scrollView.addView(linearLayout);
		
		//ダイアログに表示するテキスト
		TextView mTextView;
		
		mTextView = new TextView(mContext);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
		mTextView.setPadding((int)(8.0f * scaledDensity), (int)(4.0f * scaledDensity), (int)(8.0f * scaledDensity), (int)(4.0f * scaledDensity));
		mTextView.setTextSize(16);
		mTextView.setText(this.getCopyrightText());
		linearLayout.addView(mTextView);
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
        // The underline is only styling: the click is handled by a listener on the whole TextView,
        // not by a link span.
        String linkHtml = "<u>ライセンスについて</u>";
        final Spanned spannable = Html.fromHtml(linkHtml);
        mTextView = new TextView(mContext);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        mTextView.setPadding((int)(8.0f * scaledDensity), 0, (int)(8.0f * scaledDensity), 0);
        mTextView.setTextSize(16);
        mTextView.setTextColor(0xFF6060F0);
        mTextView.setText(spannable);
        mTextView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// The cast requires createDialog to have been passed an Activity context.
        		VersionDialogData.licenseDialog((Activity) mContext);
        	}
        });
        linearLayout.addView(mTextView);
      
        builder.setView(scrollView);
		 builder.setPositiveButton("OK",
		    		new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int which){
		    }
		    });
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
    /**
     * Shows a notice line and an underlined row that opens apacheDialog; the padding here is 16
     * raw pixels, not scaled by density.
     */
    private static void licenseDialog(final Activity activity) {
        String noticeText = "このソフトウェアは、 Apache 2.0ライセンスで配布されている作品が含まれています\nopencsv : Bytecode Pty Ltd.";
        String linkHtml = "<u>Apache 2.0ライセンス</u>";
        final Spanned link = Html.fromHtml(linkHtml);
        
        
        LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		linearLayout.setPadding(16, 16, 16, 16);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		//ダイアログに表示するテキスト
		TextView mTextView;
		
		mTextView = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(params);
		mTextView.setTextSize(18);
		mTextView.setText(noticeText);
		linearLayout.addView(mTextView);
        

		mTextView = new TextView(activity);
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTextView.setTextSize(18);
		mTextView.setTextColor(0xFF6060F0);
		mTextView.setText(link);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apacheDialog(activity);
			}
			
		});
		linearLayout.addView(mTextView);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("ライセンス情報");
        builder.setView(linearLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
        
    }
    private static void apacheDialog(Activity activity) {
    	WebView webView = new WebView(activity);
    	webView.loadUrl("file:///android_asset/license.txt");
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Apache 2.0 License");
        builder.setView(webView);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		@Override
    	    public void onClick(DialogInterface dialog, int which) {
    		}
    	});
    	builder.create();
        builder.show();
    }
    
    private CharSequence getUpdateText() {
        return Html.fromHtml("Ver.2.17<br>");
      }
    private CharSequence getPrText() {
        return Html.fromHtml("<font color=#FFFF40" +
            ">日本のカレンダー Pro</font>も公開しています。<br>広告なし、ウィジェットなどの機能も強化されています。<br>" +
            "<a href=\"market://details?id=com.sellaren.nipponcalendar_pro\">Google Play で確認</a>");
      }
    /**
     * Reads versionString, so the right version appears only after createDialog has set that
     * field.
     */
    private CharSequence getCopyrightText() {
        return Html .fromHtml("日本のカレンダー Ver." + versionString + "<br>Copyright (C) 2011-2025 Example Studio<br>"
        										+ "<a href=\"http://www.example-studio.example/\">http://www.example-studio.example/</a>");
      }
}
