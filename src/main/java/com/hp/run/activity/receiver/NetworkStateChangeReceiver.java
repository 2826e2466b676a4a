/*
 * Runs a database check in the network engine each time a connectivity broadcast reports an active
 * network that is available. The engine is created on the first broadcast; if creating it throws,
 * the exception goes to ExceptionHandler and the check is skipped.
 */
package com.hp.run.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hp.run.activity.engine.activities.EngineNetWork;
import com.hp.run.activity.engine.exception.ExceptionHandler;

public class NetworkStateChangeReceiver extends BroadcastReceiver{

	/**
	 * Stays null if construction failed, and is created again on the next broadcast.
	 */
	protected EngineNetWork mEngine;

	@Override
	public void onReceive(Context _context, Intent _intent) {
		initEngine(_context);
		String _action=_intent.getAction();
		if(_action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			ConnectivityManager _connectivityManager=(ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo _info=_connectivityManager.getActiveNetworkInfo();
			// A null result means there is no active network at all.
			if(_info!=null&&_info.isAvailable()){
				if(mEngine!=null){
					mEngine.checkDatabase();
				}
			}
		}
	}

	/**
	 * check if init engine, if not, init engine
	 * @param _context
	 */
	protected void initEngine(Context _context){
		try{
			if(mEngine==null){
				mEngine=new EngineNetWork(_context);
			}
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
	}
}
