/*
 * Broadcast receiver that clears the stored student data through SessionHelper.limparAluno on
 * every broadcast it gets, logging the message instead of throwing if that fails.
 */
package br.anima.sol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.anima.sol.helper.SessionHelper;

public class UpdateReciever extends BroadcastReceiver
{

    public UpdateReciever() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SessionHelper.limparAluno(context);
        } catch (Exception e) {
            Log.e("UpdateReciever", "onReceive " + e.getMessage());
        }
    }
}
