package ru.velrofen.comm;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;

import ru.velrofen.comm.json.Jackson;

public abstract class PostReq extends BaseReq
{
	private static final String DEBUG_TAG = "GSA:PostReq";

	/**
	 * Passes the choice of adding the default reply handlers on to the base request.
	 */
	protected PostReq(boolean addDefaultHandlers) {
		super(addDefaultHandlers);
	}
	
	protected PostReq() 
	{
	}
 
	/**
	 * Excluded from the JSON body, so the body holds only the request fields.
	 */
	@JsonIgnore
	@Override
	public final boolean isPost() {
		return true;
	}

	/**
	 * Method returns JSON-formatted request.
	 * @return returns empty string in case of error
	 */
	public String toJson() 
	{
		// Starts empty, so if serialization fails the caller gets an empty string, not null.
		String out = new String();
		try {
			out = Jackson.mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			Log.w(DEBUG_TAG, e.getMessage());
			Log.w(DEBUG_TAG, String.valueOf(e.getStackTrace()));
		}
		return out;
	}
}
