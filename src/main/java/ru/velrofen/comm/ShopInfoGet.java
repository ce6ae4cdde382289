/*
 * Fetches the shop's information. A static handler, registered in the constructor, deserializes
 * the reply's ShopInfo field with the shared Jackson mapper, and getShopInfo returns it, or null
 * until a reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import ru.velrofen.comm.json.Jackson;
import ru.velrofen.comm.json.ShopInfo;

final public class ShopInfoGet extends GetReq
{
	private final String INFO_API = getBaseUrl() + "info/Shop/";

	/**
	 * Being static, it has no outer instance, so it holds its own reference to Jackson.mapper
	 * instead of using the request's mObjectMapper.
	 */
	public static class ShopInfoHandler implements StreamHandler
	{
		private ObjectMapper mapper = Jackson.mapper;
		private ShopInfo mShopInfo;
		
		@Override
		public String fieldName() { return "ShopInfo"; }

		@Override
		public void handle(JsonParser jp) throws IOException {
			mShopInfo = mapper.readValue(jp, ShopInfo.class);
		}
		
		public ShopInfo getShopInfo() { return mShopInfo; }
	}
	
	@JsonIgnore
	private ShopInfoHandler mShopInfoHandler = new ShopInfoHandler();
	
	public ShopInfoGet() {
		addReplyHandler(mShopInfoHandler);
	}
	
	@JsonIgnore
	public ShopInfo getShopInfo() {
		return mShopInfoHandler.getShopInfo();
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return INFO_API;
	}
}
