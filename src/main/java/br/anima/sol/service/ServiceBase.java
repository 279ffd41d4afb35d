/*
 * Holds the Android context used by the service classes, set through the constructor and exposed
 * as mContext.
 */
package br.anima.sol.service;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ServiceBase {
	
	@RootContext
	protected Context mContext;

	public ServiceBase(Context context) {
		this.mContext = context;
	}

}
