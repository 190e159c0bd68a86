package com.pr.meihui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pr.meihui.modle.ActivityClass;
import com.pr.meihui.modle.BaseClass;
import com.pr.meihui.modle.BrandActivityClass;
import com.pr.meihui.modle.BrandAlphaListClass;
import com.pr.meihui.modle.BrandClass;
import com.pr.meihui.modle.BrandDetailClassNew;
import com.pr.meihui.modle.BrandStyle;
import com.pr.meihui.modle.CheckFocusClass;
import com.pr.meihui.modle.CheckTotalClass;
import com.pr.meihui.modle.CollectClass;
import com.pr.meihui.modle.DanPinClass;
import com.pr.meihui.modle.DetailClass;
import com.pr.meihui.modle.EasyBrandClass;
import com.pr.meihui.modle.FavoBrandsClass;
import com.pr.meihui.modle.FeedClass;
import com.pr.meihui.modle.GenderClass;
import com.pr.meihui.modle.LoginClass;
import com.pr.meihui.modle.MyBrandClass;
import com.pr.meihui.modle.MyLoveClass;
import com.pr.meihui.modle.NoticeClass;
import com.pr.meihui.modle.SecTagItemClass;
import com.pr.meihui.modle.StyleClass;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's requests to its server. Each URL is the "HeadUrl" setting, "/" and the path; reads are
 * GET with the parameters in the query, writes are form POSTs. The signed-in user's id goes along
 * as user_id. Every method answers null when the request fails or the answer cannot be read.
 */
public class ZPZKHttpHelper extends HttpHelper {

	private static final Gson gson = new Gson();

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True only on a mobile connection of the 2G kinds (GPRS, EDGE, CDMA, 1xRTT, iDEN).
	 */
	public boolean is2G(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The guest account of this device, made on the first call.
	 */
	public BaseClass signUp(Context context, String device, String password) {
		return parse(post(context, "sign_up_guest", "device", device, "password", password), BaseClass.class);
	}

	public BaseClass signUp(Context context, String phone, String name, String password) {
		return parse(post(context, "sign_up", "phone", phone, "name", name, "password", password), BaseClass.class);
	}

	public BaseClass sign_in(Context context, String phone, String password) {
		return parse(post(context, "sign_in", "phone", phone, "password", password), BaseClass.class);
	}

	public LoginClass getUserInfo(Context context) {
		return parse(get(context, "user_info", "user_id", userId(context)), LoginClass.class);
	}

	public BaseClass edit_info(Context context, String name, String email, String birthday) {
		return parse(post(context, "edit_info", "user_id", userId(context), "name", name, "email", email,
				"birthday", birthday), BaseClass.class);
	}

	public BaseClass reset_passwd(Context context, String old_passwd, String new_passwd) {
		return parse(post(context, "reset_passwd", "user_id", userId(context), "old_passwd", old_passwd,
				"new_passwd", new_passwd), BaseClass.class);
	}

	public BaseClass change_gender(Context context, String gender_id) {
		return parse(post(context, "change_gender", "user_id", userId(context), "gender_id", gender_id),
				BaseClass.class);
	}

	public List<GenderClass> getGenderList(Context context) {
		return parse(get(context, "genders"), new TypeToken<List<GenderClass>>() {
		}.getType());
	}

	public List<StyleClass> getRegisterStyles(Context context, String gender_id) {
		return parse(get(context, "styles", "gender_id", gender_id, "user_id", userId(context)),
				new TypeToken<List<StyleClass>>() {
				}.getType());
	}

	/**
	 * style_ids is a bracketed list such as "[4,9]".
	 */
	public FavoBrandsClass getFavoBrands(Context context, String style_ids, String gender_id) {
		return parse(get(context, "favo_brands", "style_ids", style_ids, "gender_id", gender_id, "user_id",
				userId(context)), FavoBrandsClass.class);
	}

	/**
	 * Saves the chosen gender, styles and brands; brand_ids is a bracketed list such as "[3, 5]".
	 */
	public BaseClass addRecord(Context context, String gender_id, String style_ids, String brand_ids) {
		return parse(post(context, "add_record", "user_id", userId(context), "gender_id", gender_id, "style_ids",
				style_ids, "brand_ids", brand_ids), BaseClass.class);
	}

	public MyBrandClass getMyBrands(Context context, int page) {
		return parse(get(context, "my_brands", "user_id", userId(context), "page", "" + page), MyBrandClass.class);
	}

	public List<BrandClass> getOtherBrands(Context context, int page) {
		return parse(get(context, "other_brands", "user_id", userId(context), "page", "" + page),
				new TypeToken<List<BrandClass>>() {
				}.getType());
	}

	/**
	 * type is "product" for a like or "brand" for a follow.
	 */
	public BaseClass addLove(Context context, String id, String type) {
		return parse(post(context, "add_love", "user_id", userId(context), "id", id, "type", type), BaseClass.class);
	}

	public BaseClass cancelLove(Context context, String id, String type) {
		return parse(post(context, "cancel_love", "user_id", userId(context), "id", id, "type", type),
				BaseClass.class);
	}

	public CheckFocusClass getCheckFocusClass(Context context, String id, String type) {
		return parse(get(context, "check_focus", "user_id", userId(context), "id", id, "type", type),
				CheckFocusClass.class);
	}

	public BrandDetailClassNew getBrandDetail(Context context, String brand_id) {
		return parse(get(context, "brand_detail", "id", brand_id, "user_id", userId(context)),
				BrandDetailClassNew.class);
	}

	public List<DanPinClass> getBrandProducts(Context context, String brand_id, int page) {
		return parse(get(context, "brand_products", "brand_id", brand_id, "page", "" + page),
				new TypeToken<List<DanPinClass>>() {
				}.getType());
	}

	/**
	 * path names the product list with its own parameters, e.g.
	 * "message_info?activity_id=2&ptype=products".
	 */
	public List<DanPinClass> getDanPinClasses(Context context, int page, String path) {
		return parse(get(context, path, "page", "" + page), new TypeToken<List<DanPinClass>>() {
		}.getType());
	}

	/**
	 * query holds the list's other filters, e.g. "tag_id=5&had_brand=true" (it may be empty).
	 */
	public CheckTotalClass getCheckTotalClass(Context context, String discount, String from, String to,
			String query) {
		return parse(get(context, "list_count?" + query, "discount", discount, "from", from, "to", to),
				CheckTotalClass.class);
	}

	public List<SecTagItemClass> getSecTagItemClasses(Context context, String tag_id) {
		return parse(get(context, "sub_tags", "tag_id", tag_id), new TypeToken<List<SecTagItemClass>>() {
		}.getType());
	}

	/**
	 * The styles, each with its brands.
	 */
	public List<BrandStyle> getStyles(Context context) {
		return parse(get(context, "brand_styles"), new TypeToken<List<BrandStyle>>() {
		}.getType());
	}

	/**
	 * The most followed brands first.
	 */
	public List<EasyBrandClass> getHotBrands(Context context) {
		return parse(get(context, "hot_brands"), new TypeToken<List<EasyBrandClass>>() {
		}.getType());
	}

	/**
	 * The brands under the initial letter of their names.
	 */
	public BrandAlphaListClass getBrandAlphaListClass(Context context) {
		return parse(get(context, "brands_alpha"), BrandAlphaListClass.class);
	}

	public List<FeedClass> getFeeds(Context context, int page) {
		return parse(get(context, "feeds", "user_id", userId(context), "page", "" + page),
				new TypeToken<List<FeedClass>>() {
				}.getType());
	}

	/**
	 * Records that the user went to buy the product.
	 */
	public BaseClass to_buy(Context context, String id) {
		return parse(post(context, "to_buy", "user_id", userId(context), "id", id), BaseClass.class);
	}

	public MyLoveClass getLoveClasses(Context context, int page) {
		return parse(get(context, "loves", "user_id", userId(context), "page", "" + page), MyLoveClass.class);
	}

	/**
	 * path already holds the product, e.g. "product_detail?id=12".
	 */
	public DetailClass getDanDetail(Context context, String path) {
		return parse(get(context, path, "user_id", userId(context)), DetailClass.class);
	}

	public List<NoticeClass> getNotices(Context context) {
		return parse(get(context, "notices", "user_id", userId(context)), new TypeToken<List<NoticeClass>>() {
		}.getType());
	}

	public List<CollectClass> getCollections(Context context) {
		return parse(get(context, "collections", "user_id", userId(context)), new TypeToken<List<CollectClass>>() {
		}.getType());
	}

	public BaseClass delCollection(Context context, int id) {
		return parse(post(context, "del_collection", "user_id", userId(context), "id", "" + id), BaseClass.class);
	}

	/**
	 * The pictures of the home page's activity banner.
	 */
	public List<BrandActivityClass> getHomeActivities(Context context) {
		return parse(get(context, "home_activities"), new TypeToken<List<BrandActivityClass>>() {
		}.getType());
	}

	/**
	 * The brands of the home page's grid, picked for the user.
	 */
	public List<EasyBrandClass> getHomeGrid(Context context) {
		return parse(get(context, "home_brands", "user_id", userId(context)), new TypeToken<List<EasyBrandClass>>() {
		}.getType());
	}

	/**
	 * path names the list with its own parameters, e.g. "brand_theme_index", "activity_list?tag_id=4"
	 * or "message_info?activity_id=2&ptype=activities".
	 */
	public List<ActivityClass> getActivityList(Context context, int page, String path) {
		return parse(get(context, path, "page", "" + page), new TypeToken<List<ActivityClass>>() {
		}.getType());
	}

	/**
	 * path already holds the activity, e.g. "message_info?activity_id=2&ptype=activity".
	 */
	public ActivityClass getAcDetail(Context context, String path) {
		return parse(get(context, path), ActivityClass.class);
	}

	/**
	 * The brands of the activity's products.
	 */
	public List<BrandClass> getBrands(Context context, String activity_id) {
		return parse(get(context, "activity_brands", "activity_id", activity_id), new TypeToken<List<BrandClass>>() {
		}.getType());
	}

	/**
	 * The shop's activities other than activity_id.
	 */
	public List<ActivityClass> getMallActivity(Context context, String shop_id, String activity_id) {
		return parse(get(context, "mall_activities", "shop_id", shop_id, "activity_id", activity_id),
				new TypeToken<List<ActivityClass>>() {
				}.getType());
	}

	/**
	 * Adds the page to the user's collections; the answer's flag is false when it was there already.
	 */
	public BaseClass storeUp(Context context, String name, String shop_id, String url) {
		return parse(post(context, "store_up", "user_id", userId(context), "name", name, "shop_id", shop_id, "url",
				url), BaseClass.class);
	}

	private String userId(Context context) {
		return "" + ZpzkUtil.getUserId(context);
	}

	/**
	 * params are name, value, name, value, ...; a null value is sent empty.
	 */
	private String get(Context context, String path, String... params) {
		StringBuilder url = new StringBuilder(ZPZKSharePreferences.getUrlHead(context)).append('/').append(path);
		for (int i = 0; i < params.length; i += 2) {
			url.append(i == 0 && path.indexOf('?') < 0 ? '?' : '&').append(params[i]).append('=')
					.append(encode(params[i + 1]));
		}
		return httpGet(url.toString());
	}

	private String post(Context context, String path, String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i += 2) {
			pairs.add(new BasicNameValuePair(params[i], params[i + 1] == null ? "" : params[i + 1]));
		}
		return httpPost(ZPZKSharePreferences.getUrlHead(context) + "/" + path, pairs);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T parse(String json, Type type) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			MyLog.e("ZPZKHttpHelper", e);
			return null;
		}
	}
}
