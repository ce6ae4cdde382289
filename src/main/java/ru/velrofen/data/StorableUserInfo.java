/*
 * Keeps a per-user UserInfo (names, phone, addresses, accounts) stored as user_info.json and
 * mirrored to the backend. Each editing method changes the inherited data object in place and then
 * calls updateUserInfo, which posts the whole record, writes it to disk and notifies listeners, in
 * that order. readFromGSA pulls a fresh copy. isConsistent also rejects records the model itself
 * reports as inconsistent.
 */
package ru.velrofen.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ru.velrofen.comm.BaseReq;
import ru.velrofen.comm.Comm;
import ru.velrofen.comm.UserInfoGet;
import ru.velrofen.comm.UserInfoPost;
import ru.velrofen.comm.json.NamePhone;
import ru.velrofen.comm.json.OpStatusEnum;
import ru.velrofen.comm.json.UserAccount;
import ru.velrofen.comm.json.UserAddress;
import ru.velrofen.comm.json.UserInfo;

public class StorableUserInfo extends PersonalizedStorableData<UserInfo>
{
	private static final String FILENAME = "user_info.json";

	public StorableUserInfo(Context _appContext, String _user)
	{
		super(_appContext, UserInfo.class, _user);
	}

	@Override
	public boolean readFromDisk()
	{
		return super.readFromDisk();
	}

	@Override
	public void readFromGSA()
	{
		final UserInfoGet request = new UserInfoGet();
		Comm.ReqBuilder.setRequest(request).setUIProgressHandler(new BaseReq.ProgressHandler()
				{
					@Override
					public void onUpdate(int percents)
					{
					}

					@Override
					public void onFinish()
					{
						if(request.getReplyStatus() == OpStatusEnum.OK) setDataIfShould(request.getUserInfo(), true, false);
					}
				}
		).execute();
	}

	@Override
	public void writeToGSA()
	{
		UserInfoPost req = new UserInfoPost(get());
		Comm.ReqBuilder.setRequest(req).execute();
	}

	public synchronized void addAddress(UserAddress address)
	{
		// Duplicates are found with contains, that is by equals, so an equal address held in a
		// different object is rejected.
		if(data.addresses.contains(address)) Log.w(DEBUG_TAG, "Trying to add duplicate address");
		else
		{
			data.addresses.add(address);
			// Address IDs are renumbered after every list change; changeAddress does the same, and
			// delAddress does it through onPreSetInternal.
			data.fixAddressIDs();
			updateUserInfo();
		}
	}

	public synchronized void addAccount(UserAccount account)
	{
		if(data.accounts.contains(account)) Log.w(DEBUG_TAG, "Trying to add duplicate account");
		else
		{
			data.accounts.add(account);
			updateUserInfo();
		}
	}

	public synchronized void changeAddress(UserAddress oldAddr, UserAddress newAddr)
	{
		for(int i = 0; i < data.addresses.size(); i++)
		{
			// поиск только по сслке, на равенство он не проверяет
			if(data.addresses.get(i) == oldAddr)
			{
				data.addresses.set(i, newAddr);
				data.fixAddressIDs();
				updateUserInfo();
				return;
			}
		}
		// Falls back to equals when the exact object is not in the list, for example a copy the
		// caller edited. Only the first equal address is replaced.
		for(int i = 0; i < data.addresses.size(); i++)
		{
			if(data.addresses.get(i).equals(oldAddr))
			{
				data.addresses.set(i, newAddr);
				data.fixAddressIDs();
				updateUserInfo();
				return;
			}
		}
		Log.w(DEBUG_TAG, String.format("Can't find user address equals to %s in changeUserAddress", oldAddr.toString()));
	}

	public synchronized void delAddress(UserAddress address)
	{
		if(!data.addresses.contains(address)) Log.w(DEBUG_TAG, "Trying to del missing address");
		else
		{
			// remove also matches by equals and drops only the first equal address.
			if(data.addresses.remove(address))
			{
				onPreSetInternal(data);
				updateUserInfo();
			}
			else Log.w(DEBUG_TAG, "Can't remote address");
		}
	}

	public synchronized void delAccount(UserAccount account)
	{
		if(!data.accounts.contains(account)) Log.w(DEBUG_TAG, "Trying to del missing account");
		else
		{
			if(data.accounts.remove(account)) updateUserInfo();
			else Log.w(DEBUG_TAG, "Can't remote account");
		}
	}

	public synchronized void setNamePhone(NamePhone namePhone)
	{
		// A null NamePhone is ignored; otherwise both fields are overwritten with whatever it
		// holds, nulls included.
		if(namePhone != null)
		{
			data.firstName = namePhone.firstName;
			data.phone = namePhone.phone;
			updateUserInfo();
		}
	}

	public synchronized void setNameIfEmpty(String name)
	{
		// Fills the name only when none is set; a null data object makes this a no-op.
		if(data != null && TextUtils.isEmpty(data.firstName))
		{
			data.setFullName(name);
			updateUserInfo();
		}
	}

	private void updateUserInfo()
	{
		writeToGSA();
		writeToDisk();
		notifyListenersAboutUpdate();
	}

	@Override
	protected void onPreSetInternal(UserInfo newData)
	{
		newData.fixAddressIDs();
	}

	@Override
	protected String getFilename()
	{
		return FILENAME;
	}

	@Override
	public boolean isConsistent(UserInfo data)
	{
		return super.isConsistent(data) && !data.isUnconsistent();
	}
}
