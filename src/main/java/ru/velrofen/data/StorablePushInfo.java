/*
 * Keeps a per-user PushInfo record (the push registration ID, whether the backend has it, the app
 * version it was obtained under, and message IDs not yet confirmed) and syncs it with the backend.
 * registerIfShould either starts a GSMRegistration task or, when an ID is stored but unpublished,
 * runs writeToGSA. setRegID and messageReceived record new state and save it. writeToGSA chains
 * requests: device info goes first, then the ID and the message confirmations, and each success
 * saves the record again.
 */
package ru.velrofen.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

import ru.velrofen.GSMRegistration;
import ru.velrofen.comm.BaseHandler;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.DeviceInfoPost;
import ru.velrofen.comm.PushCreateEndpointPost;
import ru.velrofen.comm.PushReceivedPost;
import ru.velrofen.comm.json.OpStatusEnum;

public class StorablePushInfo extends PersonalizedStorableData<PushInfo>
{
	private static final String DEBUG_TAG = "GSA:StorablePushInfo";
	private static final String FILENAME = "push_info.json";

	public StorablePushInfo(Context _appContext, String userLogin)
	{
		super(_appContext, PushInfo.class, userLogin);
	}

	@Override
	public void writeToGSA()
	{
		// The later requests run only from this handler's success branch, so a failed device-info
		// send skips both the ID publish and every confirmation until writeToGSA is called again.
		final DeviceInfoPost di = new DeviceInfoPost();
		BaseHandler h = new BaseHandler(DEBUG_TAG)
		{
			@Override
			public void onFinish()
			{
				if(di.getReplyStatus() != OpStatusEnum.OK) Log.w(DEBUG_TAG, "Failed to send device info");
				else
				{
					final PushInfo pi = get();
					if(!pi.regIDPublished)
					{
						final PushCreateEndpointPost op = new PushCreateEndpointPost(pi.regID);
						BaseHandler h = new BaseHandler(DEBUG_TAG)
						{
							@Override
							public void onFinish()
							{
								switch(op.getReplyStatus())
								{
									case OK:
									{
										pi.regIDPublished = true;
										setDataForced(pi, true, false);
										break;
									}
									default:
										Log.w(DEBUG_TAG, String.format("Failed to send push regID to backend : %s (%s)", op.getReplyError(), op.getReplyStatus()));
								}
							}
						};
						Comm.ReqBuilder.create(op, h, true).execute();
					}
					if(!pi.unconfirmedID.isEmpty())
					{
						// Iterates a copy because each success handler removes its own ID from
						// pi.unconfirmedID. One PushReceivedPost is sent per ID, so three pending
						// IDs give three independent requests.
						for(final String id : new ArrayList<String>(pi.unconfirmedID))
						{
							final PushReceivedPost op = new PushReceivedPost(id);
							BaseHandler h = new BaseHandler(DEBUG_TAG)
							{
								@Override
								public void onFinish()
								{
									switch(op.getReplyStatus())
									{
										case OK:
										{
											pi.unconfirmedID.remove(id);
											setDataForced(pi, true, false);
											break;
										}
										default:
											Log.w(DEBUG_TAG, String.format("Failed to send push info to backend : %s (%s)", op.getReplyError(), op.getReplyStatus()));
									}
								}
							};
							Comm.ReqBuilder.create(op, h, true).execute();
						}
					}
				}
			}
		};
		Comm.ReqBuilder.create(di, h, true).execute();
	}

	@Override
	protected String getFilename()
	{
		return FILENAME;
	}

	public synchronized void registerIfShould()
	{
		if(isRegistered())
		{
			PushInfo pi = get();
			if(!pi.regIDPublished) writeToGSA();
		}
		else
		{
			GSMRegistration task = new GSMRegistration();
			task.execute(new GSMRegistration.RegParams(getContext()), null, null);
		}
	}

	public synchronized void setRegID(String regID)
	{
		PushInfo pi = get();
		// Skips the save only when the same ID has already been published; a new ID or an
		// unpublished one is stored, as not yet published, with the current app version.
		if(pi.regID.equals(regID) && pi.regIDPublished)
		{
			Log.d(DEBUG_TAG, "Skipping regId set");
		}
		else
		{
			pi.regID = regID;
			pi.regIDPublished = false;
			pi.appVersion = getAppVersion(getContext());
			setDataForced(pi, true, true);
		}
	}

	public synchronized void messageReceived(String msgID)
	{
		PushInfo pi = get();
		// An ID that is already pending had its confirmation not yet accepted, so this retries
		// instead of adding a duplicate. writeToGSA resends every pending ID, not only this one.
		if(pi.unconfirmedID.contains(msgID))
		{
			writeToGSA();
		}
		else
		{
			pi.unconfirmedID.add(msgID);
			setDataForced(pi, true, true);
		}
	}


	public synchronized boolean isRegistered()
	{
		// A stored ID counts as unregistered after an app update. With stored appVersion 12 and
		// installed versionCode 13 this returns false, and registerIfShould then starts a new
		// registration.
		return get().regID != null && !get().regID.isEmpty() && !isAppVersionChanged();
	}

	private boolean isAppVersionChanged()
	{
		return get().appVersion != getAppVersion(getContext());
	}

	private static int getAppVersion(Context context)
	{
		try
		{

			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// A failed lookup of the app's own package is turned into an unchecked exception, so
			// callers of isRegistered get no checked failure to handle.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
