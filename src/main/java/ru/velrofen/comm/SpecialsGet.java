/*
 * Fetches the current specials and sends no request fields. The handler registered in the
 * constructor deserializes the reply's Specials field, and getSpecials returns it, or null until a
 * reply has been handled.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import ru.velrofen.comm.json.Specials;

public class SpecialsGet extends GetReq
{
	private final String INFO_API = getBaseUrl() + "info/Specials/";

	/**
	 * Created at declaration, so it exists before the constructor registers it.
	 */
	private final SpecialsHandler mSpecialsHandler = new SpecialsHandler();

	public class SpecialsHandler implements StreamHandler
	{
		private Specials specials;

		@Override
		public String fieldName() {
			return "Specials";
		}

		@Override
		public void handle(JsonParser jp) throws IOException {
			specials = mObjectMapper.readValue(jp, Specials.class);			
		}
		
		public Specials getSpecials() {
			return specials;
		}
	}
	
	public SpecialsGet() {
		addReplyHandler(mSpecialsHandler);
	}
	
	public Specials getSpecials() {
		return mSpecialsHandler.getSpecials();
	}
	
	@Override
	protected String getUrlWithoutParams() {
		return INFO_API;
	}
}
