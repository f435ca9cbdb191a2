/*
 * Exchanges the session id and Samsung Pass auth token for a service token through BPAuthManager
 * on whichever thread runs it, then passes that result to onSuccess without checking it.
 */
package app.login;

class TokenRunnable implements Runnable{
	final SimpleLoginListener listener;
	final String authToken;
	TokenRunnable(SimpleLoginListener listener,String authToken){
		this.listener = listener;
		this.authToken = authToken;
	}
	@Override
	public void run() {
		final String spassToken =
				listener.owner.authManager.getSpassSAToken(listener.sessionInfo.sessionId, authToken);
		listener.owner.callback.onSuccess(spassToken);
	} 
}
