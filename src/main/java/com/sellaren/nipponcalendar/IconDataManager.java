/*
 * Maps icon names, kept as comma-separated strings, to Android drawable resource ids and parses
 * those strings into arrays. getIconString and getIconStringFourth split a stored string into a
 * capped array of names. getIconCount counts the entries that are not the "NONE" placeholder.
 * getIconResource turns a name, or a position in iconSort, into a drawable id, giving 0 when there
 * is nothing to draw. Each name resolves by exact, case-sensitive match against the iconSortEnum
 * constant names, so a string must use the spellings listed there to get a picture.
 */
package com.sellaren.nipponcalendar;

import java.util.StringTokenizer;

public class IconDataManager {
	
	/**
	 * Position table for getIconResource(int): an integer id is an index into this array, not an
	 * enum ordinal. Its order differs from iconSortEnum's, because the sports entries sit after
	 * FACTORY here. For example, index 5 is "BIRTHDAY" and index 0 is "NONE". MEMO is absent, so
	 * the memo drawable is reachable only by name.
	 */
	protected String iconSort[] = {"NONE",
								   "MARK_FLOWER",
								   "MARK_STAR",
								   "MARK_SIMPLE",
								   "GOOD",
								   "BIRTHDAY",
								   "PRESENT",
								   "SHOPPING",
								   "MUSIC",
								   "SALON",
								   "CLINIC",
								   "DINNER",
								   "MOVIE",
								   "NECKTIE",
								   "DUST",
								   "CARD",
								   "PAY",
								   "CASE",
								   "UMBRELLA",
								   "DRINK",
								   "PENCIL",
								   "NOTE",
								   "BOOK",
								   "PEN",
								   "PAINT",
								   "MAIL",
								   "DRIVER",
								   "CLIP",
								   "HEART",
								   "STAR",
								   "PHONE",
								   "MOBILE",
								   "TV",
								   "CAMERA",
								   "MOUSE",
								   "CAR",
								   "TRACK",
								   "BUS",
								   "BIKE",
								   "GASOLINE",
								   "CYCLE",
								   "YOT",
								   "PLANE",
								   "HOUSE",
								   "FACTORY",
								   "SOCCER",
								   "BASEBALL",
								   "BASKETBALL",
								   "VOLLEYBALL",
								   "TENNIS",
								   "GOLF",
								   "RUGBY",
								   "TATENNIS",
								   "BADMINTON",
								   "BOWRING",
								   "DUMBBELL",
								   "RUN",
								   "SWIM",
								   "BOAT",
								   "PUNCH",
								   "FISH",
								   "MOUNTAIN",
								   "CAMP",
								   "SEAREST",
								   "DOGWALK",
								   "MAN",
								   "WOMAN",
								   "BOY",
								   "GIRL",
								   "FLOWER",
								   "HEART_RIB",
								   "HEART_HAN",
								   "HEART_RAF",
								   "CARNATION",
								   "ROSE",
								   "SYOGATSU",
								   "HINA",
								   "TANGO",
								   "TSUKIMI",
								   "HALLOWEEN",
								   "CHRISTMAS",
								   "SAKURA",
								   "MOMIJI",
								   "MATSURI",
								   "UKIWA"
								   };

	/**
	 * Constant names are what valueOf matches in getIconResource(String). The declaration order
	 * does not line up with iconSort positions, and the shown code never uses the ordinals.
	 */
	protected enum iconSortEnum {
		NONE,
		MARK_FLOWER,
		MARK_STAR,
		MARK_SIMPLE,
		GOOD,
		BIRTHDAY,
		PRESENT,
		SHOPPING,
		MUSIC,
		SALON,
		CLINIC,
		DINNER,
		MOVIE,
		NECKTIE,
		DUST,
		CARD,
		PAY,
		CASE,
		UMBRELLA,
		DRINK,
		PENCIL,
		NOTE,
		BOOK,
		PEN,
		PAINT,
		MAIL,
		DRIVER,
		CLIP,
		HEART,
		STAR,
		PHONE,
		MOBILE,
		TV,
		CAMERA,
		MOUSE,
		CAR,
		TRACK,
		BUS,
		BIKE,
		GASOLINE,
		CYCLE,
		YOT,
		PLANE,
		HOUSE,
		FACTORY,
		MAN,
		WOMAN,
		BOY,
		GIRL,
		FLOWER,
		HEART_RIB,
		HEART_HAN,
		HEART_RAF,
		CARNATION,
		ROSE,
		SYOGATSU,
		HINA,
		TANGO,
		TSUKIMI,
		HALLOWEEN,
		CHRISTMAS,
		SAKURA,
		MOMIJI,
		MATSURI,
		UKIWA,
		SOCCER,
		BASEBALL,
		BASKETBALL,
		VOLLEYBALL,
		TENNIS,
		GOLF,
		RUGBY,
		TATENNIS,
		BADMINTON,
		BOWRING,
		DUMBBELL,
		RUN,
		SWIM,
		BOAT,
		PUNCH,
		FISH,
		MOUNTAIN,
		CAMP,
		SEAREST,
		DOGWALK,
		MEMO
	}

	/**
	 * Returns at most iconLimit names in their stored order. For example, ("BIRTHDAY,MUSIC,PEN",
	 * 2) counts 3 tokens, clamps to 2 and returns ["BIRTHDAY", "MUSIC"]. Only the exact string
	 * "NONE" yields an empty array. An empty string also does, because it has zero tokens.
	 * "NONE,MUSIC" is split like any other string.
	 */
	public String[] getIconString(String str, int iconLimit) {
		String array[];
		
		if (str.equals("NONE")) {
			array = new String[0];
		} else {
			StringTokenizer st = new StringTokenizer(str, ",");
			
			int size = st.countTokens();
			// Clamping the size here means nextToken below is never called more times than there
			// are tokens.
			if (size > iconLimit) {
				size = iconLimit;
			}
			
			array = new String[size];
			
			for(int i = 0 ;i < array.length; i++) {
				array[i] = st.nextToken();
			}
		}
		
		return array;
	}
	
	/**
	 * Always returns four slots, padding the unused ones with "NONE". For example, "GOOD,PEN"
	 * becomes ["GOOD", "PEN", "NONE", "NONE"], and any tokens beyond the fourth are dropped.
	 */
	public String[] getIconStringFourth(String str) {
		StringTokenizer st = new StringTokenizer(str, ",");
		
		String array[] = {"NONE", "NONE", "NONE", "NONE"}; 
		
		int size = st.countTokens();
		if (size > 4) {
			size = 4;
		}
		for(int i = 0; i < size; i++) {
			array[i] = st.nextToken();
		}
		
		return array;
	}

	/**
	 * Counts the slots holding a real icon. For example, ["GOOD", "PEN", "NONE", "NONE"] gives 2.
	 * Comparing from the literal side means a null entry does not throw; it counts as a non-"NONE"
	 * slot.
	 */
	public int getIconCount(String ary[]) {
		int i = 0;
		
		for(int j = 0;j < ary.length; j++){
			if (!"NONE".equals(ary[j])) {
				i++;
			}
		}
		
		return i;
	}
	
	/**
	 * Returns 0 for an empty string, for "NONE", and for any name that is not an enum constant.
	 * Because valueOf is case-sensitive, "birthday" falls back to NONE and also gives 0. Otherwise
	 * the result is the matching R.drawable id.
	 */
	protected int getIconResource(String icon) {
		int resourceId = 0;
		// An empty name skips the lookup entirely and keeps the 0 result.
		if (icon.length() > 0) {
			iconSortEnum id;
			
			try {
				// An unknown name makes valueOf throw IllegalArgumentException, which is turned
				// into NONE below. A bad stored name therefore shows no icon rather than crashing.
				id = iconSortEnum.valueOf(icon);
			} catch (IllegalArgumentException e) {
				id = iconSortEnum.valueOf("NONE");
			} catch (NullPointerException e) {
				id = iconSortEnum.valueOf("NONE");
			}
			
			switch(id) {
			// NONE leaves resourceId at 0, which callers get as "no drawable".
			case NONE:
				break;
			case MARK_FLOWER:
				resourceId = R.drawable.icon_mark_flower;
				break;
			case MARK_STAR:
				resourceId = R.drawable.icon_mark_star;
				break;
			case MARK_SIMPLE:
				resourceId = R.drawable.icon_mark_simple;
				break;
			case GOOD:
				resourceId = R.drawable.icon_good;
				break;
			case BIRTHDAY:
				resourceId = R.drawable.icon_birthday;
				break;
			case PRESENT:
				resourceId = R.drawable.icon_present;
				break;
			case SHOPPING:
				resourceId = R.drawable.icon_shopping;
				break;
			case MUSIC:
				resourceId = R.drawable.icon_music;
				break;
			case SALON:
				resourceId = R.drawable.icon_salon;
				break;
			case CLINIC:
				resourceId = R.drawable.icon_clinic;
				break;
			case DINNER:
				resourceId = R.drawable.icon_dinner;
				break;
			case MOVIE:
				resourceId = R.drawable.icon_movie;
				break;
			case NECKTIE:
				resourceId = R.drawable.icon_necktie;
				break;
			case DUST:
				resourceId = R.drawable.icon_dust;
				break;
			case CARD:
				resourceId = R.drawable.icon_card;
				break;
			case PAY:
				resourceId = R.drawable.icon_pay;
				break;
			case CASE:
				resourceId = R.drawable.icon_case;
				break;
			case UMBRELLA:
				resourceId = R.drawable.icon_umbrella;
				break;
			case DRINK:
				resourceId = R.drawable.icon_drink;
				break;
			case PENCIL:
				resourceId = R.drawable.icon_pencil;
				break;
			case NOTE:
				resourceId = R.drawable.icon_note;
				break;
			case BOOK:
				resourceId = R.drawable.icon_book;
				break;
			case PEN:
				resourceId = R.drawable.icon_pen;
				break;
			case PAINT:
				resourceId = R.drawable.icon_paint;
				break;
			case MAIL:
				resourceId = R.drawable.icon_mail;
				break;
			case DRIVER:
				resourceId = R.drawable.icon_driver;
				break;
			case CLIP:
				resourceId = R.drawable.icon_clip;
				break;
			case HEART:
				resourceId = R.drawable.icon_heart;
				break;
			case STAR:
				resourceId = R.drawable.icon_star;
				break;
			case PHONE:
				resourceId = R.drawable.icon_phone;
				break;
			case MOBILE:
				resourceId = R.drawable.icon_mobile;
				break;
			case TV:
				resourceId = R.drawable.icon_tv;
				break;
			case CAMERA:
				resourceId = R.drawable.icon_camera;
				break;
			case MOUSE:
				resourceId = R.drawable.icon_mouse;
				break;
			case CAR:
				resourceId = R.drawable.icon_car;
				break;
			case TRACK:
				resourceId = R.drawable.icon_track;
				break;
			case BUS:
				resourceId = R.drawable.icon_bus;
				break;
			case BIKE:
				resourceId = R.drawable.icon_bike;
				break;
			case GASOLINE:
				resourceId = R.drawable.icon_gasoline;
				break;
			case CYCLE:
				resourceId = R.drawable.icon_cycle;
				break;
			case YOT:
				resourceId = R.drawable.icon_yot;
				break;
			case PLANE:
				resourceId = R.drawable.icon_plane;
				break;
			case HOUSE:
				resourceId = R.drawable.icon_house;
				break;
			case FACTORY:
				resourceId = R.drawable.icon_factory;
				break;
			case MAN:
				resourceId = R.drawable.icon_man;
				break;
			case WOMAN:
				resourceId = R.drawable.icon_woman;
				break;
			case BOY:
				resourceId = R.drawable.icon_boy;
				break;
			case GIRL:
				resourceId = R.drawable.icon_girl;
				break;
			case FLOWER:
				resourceId = R.drawable.icon_flower;
				break;
			case SYOGATSU:
				resourceId = R.drawable.icon_syogatsu;
				break;
			case HINA:
				resourceId = R.drawable.icon_hina;
				break;
			case TANGO:
				resourceId = R.drawable.icon_tango;
				break;
			case TSUKIMI:
				resourceId = R.drawable.icon_tsukimi;
				break;
			case HALLOWEEN:
				resourceId = R.drawable.icon_halloween;
				break;
			case CHRISTMAS:
				resourceId = R.drawable.icon_christmas;
				break;
			case SAKURA:
				resourceId = R.drawable.icon_sakura;
				break;
			case MOMIJI:
				resourceId = R.drawable.icon_momiji;
				break;
			case MATSURI:
				resourceId = R.drawable.icon_matsuri;
				break;
			case UKIWA:
				resourceId = R.drawable.icon_ukiwa;
				break;
			case SOCCER:
				resourceId = R.drawable.icon_soccer;
				break;
			case BASEBALL:
				resourceId = R.drawable.icon_baseball;
				break;
			case BASKETBALL:
				resourceId = R.drawable.icon_basketball;
				break;
			case VOLLEYBALL:
				resourceId = R.drawable.icon_volleyball;
				break;
			case TENNIS:
				resourceId = R.drawable.icon_tennis;
				break;
			case GOLF:
				resourceId = R.drawable.icon_golf;
				break;
			case RUGBY:
				resourceId = R.drawable.icon_rugby;
				break;
			case TATENNIS:
				resourceId = R.drawable.icon_tatennis;
				break;
			case BADMINTON:
				resourceId = R.drawable.icon_badminton;
				break;
			case BOWRING:
				resourceId = R.drawable.icon_bowring;
				break;
			case DUMBBELL:
				resourceId = R.drawable.icon_dumbbell;
				break;
			case RUN:
				resourceId = R.drawable.icon_run;
				break;
			case SWIM:
				resourceId = R.drawable.icon_swim;
				break;
			case BOAT:
				resourceId = R.drawable.icon_boat;
				break;
			case PUNCH:
				resourceId = R.drawable.icon_punch;
				break;
			case FISH:
				resourceId = R.drawable.icon_fish;
				break;
			case MOUNTAIN:
				resourceId = R.drawable.icon_mountain;
				break;
			case CAMP:
				resourceId = R.drawable.icon_camp;
				break;
			case SEAREST:
				resourceId = R.drawable.icon_searest;
				break;
			case DOGWALK:
				resourceId = R.drawable.icon_dogwalk;
				break;
			// The three heart variants map to numbered drawables, not to drawables named after the
			// constants.
			case HEART_RIB:
				resourceId = R.drawable.icon_heart2;
				break;
			case HEART_HAN:
				resourceId = R.drawable.icon_heart3;
				break;
			case HEART_RAF:
				resourceId = R.drawable.icon_heart4;
				break;
			case CARNATION:
				resourceId = R.drawable.icon_carnation;
				break;
			case ROSE:
				resourceId = R.drawable.icon_rose;
				break;
			case MEMO:
				resourceId = R.drawable.icon_memo;
				break;
			default:
				resourceId = R.drawable.icon_none;
				break;
			}
		}
		return resourceId;
	}

	/**
	 * Resolves a position in iconSort to a name and then to a drawable. For example, 5 gives
	 * "BIRTHDAY", which maps to icon_birthday, and 0 gives "NONE", which maps to 0. An index
	 * outside 0 to iconSort.length - 1 throws ArrayIndexOutOfBoundsException.
	 */
	protected int getIconResource(int intId) {
		String icon = iconSort[intId];

		return getIconResource(icon);
	}
}
