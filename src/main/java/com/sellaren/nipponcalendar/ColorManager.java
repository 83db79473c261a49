/*
 * Resolves a design theme name into concrete colors and drawable resource IDs for the calendar.
 * The constructor reads nine colors for one theme from the app's resources into protected fields,
 * which code in the same package or in subclasses can read while drawing. The two getters map the
 * same theme name to the drawable for the top background and to the drawable for the line under
 * the dates. Theme names are matched exactly and case-sensitively against eight strings: BLACK,
 * WHITE, GRAY, PINK, BLUE, ORANGE, GREEN and PARPLE. A name outside that set leaves every color at
 * 0 and makes both getters return 0.
 */
package com.sellaren.nipponcalendar;

import android.content.res.Resources;

public class ColorManager {

	/**
	 * These fields hold resolved ARGB color values, not resource IDs; each is set once in the
	 * constructor and stays 0 if the theme name matched no branch.
	 */
	protected int backgroundColor;
	protected int backgroundLineColor;
	protected int backgroundShadowColor;
	protected int nowDayColor;
	protected int normalColor;
	protected int holidayColor;
	protected int saturdayColor;
	protected int iconColor;
	protected int memoColor;
	
	/**
	 * designType must not be null, because equals is called on it directly and a null would throw
	 * NullPointerException before any field is set.
	 */
	public ColorManager(
			Resources resources,
			String designType
			){

		// Every branch fills all nine fields from resources named role_theme with the theme in
		// lower case, so a known theme never leaves a field at its default; adding a theme needs
		// nine new color resources, a branch here and matching branches in both getters.
		if(designType.equals( "BLACK" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_black     );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_black );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_black );
			nowDayColor          = resources.getColor( R.color.nowDayColor_black         );
			normalColor          = resources.getColor( R.color.normalColor_black         );
			holidayColor         = resources.getColor( R.color.holidayColor_black        );
			saturdayColor        = resources.getColor( R.color.saturdayColor_black       );
			iconColor            = resources.getColor( R.color.iconColor_black           );
			memoColor            = resources.getColor( R.color.memoColor_black           );
		}else if(designType.equals( "WHITE" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_white     );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_white );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_white );
			nowDayColor          = resources.getColor( R.color.nowDayColor_white         );
			normalColor          = resources.getColor( R.color.normalColor_white         );
			holidayColor         = resources.getColor( R.color.holidayColor_white        );
			saturdayColor        = resources.getColor( R.color.saturdayColor_white       );
			iconColor            = resources.getColor( R.color.iconColor_white           );
			memoColor            = resources.getColor( R.color.memoColor_white           );
		}else if(designType.equals( "GRAY" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_gray      );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_gray  );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_gray );
			nowDayColor          = resources.getColor( R.color.nowDayColor_gray          );
			normalColor          = resources.getColor( R.color.normalColor_gray          );
			holidayColor         = resources.getColor( R.color.holidayColor_gray         );
			saturdayColor        = resources.getColor( R.color.saturdayColor_gray        );
			iconColor            = resources.getColor( R.color.iconColor_gray            );
			memoColor            = resources.getColor( R.color.memoColor_gray            );
		}else if(designType.equals( "PINK" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_pink      );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_pink  );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_pink );
			nowDayColor          = resources.getColor( R.color.nowDayColor_pink          );
			normalColor          = resources.getColor( R.color.normalColor_pink          );
			holidayColor         = resources.getColor( R.color.holidayColor_pink         );
			saturdayColor        = resources.getColor( R.color.saturdayColor_pink        );
			iconColor            = resources.getColor( R.color.iconColor_pink            );
			memoColor            = resources.getColor( R.color.memoColor_pink            );
		}else if(designType.equals( "BLUE" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_blue      );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_blue  );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_blue );
			nowDayColor          = resources.getColor( R.color.nowDayColor_blue          );
			normalColor          = resources.getColor( R.color.normalColor_blue          );
			holidayColor         = resources.getColor( R.color.holidayColor_blue         );
			saturdayColor        = resources.getColor( R.color.saturdayColor_blue        );
			iconColor            = resources.getColor( R.color.iconColor_blue            );
			memoColor            = resources.getColor( R.color.memoColor_blue            );
		}else if(designType.equals( "ORANGE" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_orange    );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_orange);
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_orange );
			nowDayColor          = resources.getColor( R.color.nowDayColor_orange        );
			normalColor          = resources.getColor( R.color.normalColor_orange        );
			holidayColor         = resources.getColor( R.color.holidayColor_orange       );
			saturdayColor        = resources.getColor( R.color.saturdayColor_orange      );
			iconColor            = resources.getColor( R.color.iconColor_orange          );
			memoColor            = resources.getColor( R.color.memoColor_orange          );
		}else if(designType.equals( "GREEN" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_green     );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_green );
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_green );
			nowDayColor          = resources.getColor( R.color.nowDayColor_green         );
			normalColor          = resources.getColor( R.color.normalColor_green         );
			holidayColor         = resources.getColor( R.color.holidayColor_green        );
			saturdayColor        = resources.getColor( R.color.saturdayColor_green       );
			iconColor            = resources.getColor( R.color.iconColor_green           );
			memoColor            = resources.getColor( R.color.memoColor_green           );
		}else if(designType.equals( "PARPLE" )){
			backgroundColor      = resources.getColor( R.color.backgroundColor_parple    );
			backgroundLineColor  = resources.getColor( R.color.backgroundLineColor_parple);
			backgroundShadowColor = resources.getColor( R.color.backgroundShadowColor_parple );
			nowDayColor          = resources.getColor( R.color.nowDayColor_parple        );
			normalColor          = resources.getColor( R.color.normalColor_parple        );
			holidayColor         = resources.getColor( R.color.holidayColor_parple       );
			saturdayColor        = resources.getColor( R.color.saturdayColor_parple      );
			iconColor            = resources.getColor( R.color.iconColor_parple          );
			memoColor            = resources.getColor( R.color.memoColor_parple          );
		}
	}

	/**
	 * カレンダーの最上部背景リソースIDを取得します
	 * @param designType
	 * @return リソースID
	 */
	protected int getTopBackgroundResources(String designType){
		// Starts at 0, which Android never uses as a valid resource ID, so a caller can test the
		// result against 0 to detect an unmatched theme name.
		int resId = 0;
		// The constructor does not keep designType, so the caller must pass the same name here
		// that it gave the constructor, or the drawable and the colors will come from different
		// themes.
		if(designType.equals( "BLACK" )){
			resId = R.drawable.top_back_black;
		}else if(designType.equals( "WHITE" )){
			resId = R.drawable.top_back_white;
		}else if(designType.equals( "GRAY" )){
			resId = R.drawable.top_back_gray;
		}else if(designType.equals( "PINK" )){
			resId = R.drawable.top_back_pink;
		}else if(designType.equals( "BLUE" )){
			resId = R.drawable.top_back_blue;
		}else if(designType.equals( "ORANGE" )){
			resId = R.drawable.top_back_orange;
		}else if(designType.equals( "GREEN" )){
			resId = R.drawable.top_back_green;
		}else if(designType.equals( "PARPLE" )){
			resId = R.drawable.top_back_parple;
		}
		// For example, "BLUE" returns R.drawable.top_back_blue, while "blue" matches no branch
		// because equals is case-sensitive, so it returns 0.
		return resId;
	}
	
	/**
	 * カレンダー日付の下の線リソースIDを取得します
	 * @param designType
	 * @return リソースID
	 */
	protected int getTopLineResources(String designType){
		// Uses the same eight names and the same 0 result for an unmatched name as the background
		// getter, so both drawables agree for any given theme.
		int resId = 0;
		if(designType.equals( "BLACK" )){
			resId = R.drawable.top_line_black;
		}else if(designType.equals( "WHITE" )){
			resId = R.drawable.top_line_white;
		}else if(designType.equals( "GRAY" )){
			resId = R.drawable.top_line_gray;
		}else if(designType.equals( "PINK" )){
			resId = R.drawable.top_line_pink;
		}else if(designType.equals( "BLUE" )){
			resId = R.drawable.top_line_blue;
		}else if(designType.equals( "ORANGE" )){
			resId = R.drawable.top_line_orange;
		}else if(designType.equals( "GREEN" )){
			resId = R.drawable.top_line_green;
		}else if(designType.equals( "PARPLE" )){
			resId = R.drawable.top_line_parple;
		}
		// A null designType throws NullPointerException at the first comparison, as in the other
		// getter.
		return resId;
	}

}
