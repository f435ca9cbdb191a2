/*
 * Builds one process-wide GoogleApiClient for Google Sign-In that requests an ID token, a server
 * auth code and the email address, using the client id from string resources. signOut makes sure
 * the client exists, starts connecting, and does the sign-out only inside an onConnected callback
 * registered right after. It then disconnects once the sign-out result arrives. The callbacks
 * attached at build time only log.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import kr.co.belrolor.bookple.R;

import app.logging.Logger;

public class GoogleSignInManager {

    /**
     * Built from the application Context of whichever Context reaches buildClient first. Later contexts never replace it.
     */
    static GoogleApiClient client;
	public GoogleSignInManager(){
		
	}
	
	/**
	 * When client already exists it is returned unchanged, so the options and callbacks below
	 * apply only on the first call; later contexts serve only for the resource lookup.
	 */
	public GoogleApiClient buildClient(Context context){
		String google_client_id = context.getResources().getString(R.string.google_client_id);
		
		
		if(client==null){
			// Configure sign-in to request the ID token, the server auth code
	        // and the email address.
	        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
	                .requestIdToken(google_client_id)
	                .requestServerAuthCode(google_client_id)
	                .requestEmail()
	                .build();
	
	        // Build a GoogleApiClient with access to the Google Sign-In API
	        client = new GoogleApiClient.Builder(context.getApplicationContext())
	                .addConnectionCallbacks(new ConnectionCallbacks(){

						@Override
						public void onConnected(Bundle data) {
							Logger.errorFor(this, "ConnectionCallbacks onConnected");
							
						}
						@Override
						public void onConnectionSuspended(int arg0) {
							Logger.errorFor(this, "ConnectionCallbacks onConnectionSuspended");
							
						}})
	                .addOnConnectionFailedListener(new OnConnectionFailedListener(){

						@Override
						public void onConnectionFailed(ConnectionResult arg0) {
							Logger.errorFor(this, "onConnectionFailed");
							
						}})
	                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
	                .build();
		}
        return client;
	}
	
	public void signOut(final Context context){
		
		try
		{
			buildClient(context);
			client.connect();
		    client.registerConnectionCallbacks(new ConnectionCallbacks() {
		        @Override
		        public void onConnected(Bundle connectionHint) {
		        	// Removes itself first so that later reconnections of the shared client do not
		        	// repeat the sign-out.
		        	client.unregisterConnectionCallbacks(this);
		        	Auth.GoogleSignInApi.signOut(client);
		        	if(client.isConnected()) {
		            	// Only this second sign-out call has its result observed; the client is
		            	// disconnected whether or not the status reports success.
		            	Auth.GoogleSignInApi.signOut(client).setResultCallback(new ResultCallback<Status>() {
		                    @Override
		                    public void onResult(Status status) {
		                        if(status.isSuccess()) {
		                        	Logger.debug("", "setSignOut User Logged out");
		                        }
		                        client.disconnect();
		                    }
		                });
		            }
		        }
		        @Override
		        public void onConnectionSuspended(int cause) {
		        	Logger.debug("", "setSignOut Google API Client Connection Suspended");
		        }
		    });
		}
		catch(Exception e)
		{
			// Any exception from building, connecting or registering is printed and swallowed, so
			// the caller gets no signal that sign-out did not start.
			e.printStackTrace();
		}
	}
	
}
