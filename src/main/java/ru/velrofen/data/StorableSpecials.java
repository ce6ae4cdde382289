/*
 * Caches the specials list in specials.json and refreshes it with a SpecialsGet request.
 */
package ru.velrofen.data;

import android.content.Context;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.SpecialsGet;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.Specials;

public class StorableSpecials extends StorableData<Specials>
{
	private static final String FILENAME = "specials.json";

	public StorableSpecials(Context _appContext)
	{
		super(_appContext, Specials.class);
	}

	@Override
	protected String getFilename()
	{
		return FILENAME;
	}

	@Override
	public void readFromGSA()
	{
		final SpecialsGet spg = new SpecialsGet();
		Comm.ReqBuilder.setRequest(spg).setUIProgressHandler(new BaseReq.ProgressHandler()
		{
			@Override
			public void onUpdate(int percents)
			{
			}

			@Override
			public void onFinish()
			{
				// Unlike the shop info loader, a non-OK reply is not logged and the reply is
				// passed on with no null check. Progress updates are ignored.
				if(spg.getReplyStatus() == OpStatusEnum.OK) setDataIfShould(spg.getSpecials(), true, false);
			}
		}).execute();
	}
}
