/*
 * Names the database file, its schema version, the shops table and its column keys, and builds the
 * statement that creates that table.
 */
package com.pr.meihui.constant;

public interface DbConstant extends Constant{
	
	public static final String DB_NAME = "zpzk.db";
	public static final int DATABASE_VERSION = 1;
	public static final String DB_SHOPS_TABLE = "shops";
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "name";	
	public static final String KEY_SHOP_ID = "shop_id";
	public static final String KEY_IMAGE_URL = "image_url";	
	public static final String KEY_BUSINESS_SCOPE = "business_scope";	
	public static final String KEY_URL = "url";
	public static final String KEY_RANK = "rank";
	public static final String KEY_COUNT = "count";
	
	/**
	 * Produces an autoincrement integer _id key and seven text columns, so rank and count are
	 * stored and sorted as text, where "10" sorts before "9".
	 */
	public static final String DB_CREATE_SHOPS ="create table "+ DB_SHOPS_TABLE +"("
			  + KEY_ROWID  +" Integer primary key autoincrement, "
			   + KEY_NAME + " text, "		   
			  + KEY_SHOP_ID + " text, "   
				+ KEY_IMAGE_URL +" text, "
				+ KEY_BUSINESS_SCOPE+" text, "
				+ KEY_URL+" text, "
				+ KEY_RANK+" text, "
				+ KEY_COUNT+" text"
			   +")";
	
	
}
