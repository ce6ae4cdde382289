/*
 * Holds the shop description as a locally stored ShopInfo, kept in shop_info.json and also read
 * under the same name as a bundled asset path. It is refreshed from the backend by readFromGSA.
 */
package ru.velrofen.data;

import android.content.Context;
import android.util.Log;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.ShopInfoGet;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.ShopInfo;

public class StorableShopInfo extends StorableData<ShopInfo>
{
	private static final String FILENAME = "shop_info.json";

	public StorableShopInfo(Context _appContext)
	{
		super(_appContext, ShopInfo.class);
	}

	@Override
	public void readFromGSA()
	{
		final ShopInfoGet sir = new ShopInfoGet();
		Comm.ReqBuilder.setRequest(sir).setUIProgressHandler(new BaseReq.ProgressHandler()
				{
					@Override
					public void onUpdate(int percents)
					{
					}

					@Override
					public void onFinish()
					{
						if(sir.getReplyStatus() == OpStatusEnum.OK)
						{
							// A null ShopInfo in an OK reply leaves the stored data unchanged; a
							// non-OK reply is only logged.
							if(sir.getShopInfo() != null) setDataIfShould(sir.getShopInfo(), true, false);
						}
						else Log.w(DEBUG_TAG, String.format("Error %s while getting shop data %s", sir.getReplyStatus(), sir.getReplyError()));
					}
				}
		).execute();
	}

	@Override
	protected void onPreSetInternal(ShopInfo newData)
	{
		// The derived id-method map is rebuilt from each incoming ShopInfo before it is set.
		newData.rebuildIdMethodMap();
	}

	@Override
	protected String getFilename()
	{
		return FILENAME;
	}

	@Override
	protected String getAssetPath()
	{
		return FILENAME;
	}
}
