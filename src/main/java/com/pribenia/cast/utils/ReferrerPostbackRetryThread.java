/*
 * Sends the given value as the cid query parameter of an HTTP GET and logs any response body. It
 * tries at most three times, stopping at the first 200 response.
 */
package com.pribenia.cast.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.net.HttpURLConnection;

class ReferrerPostbackRetryThread extends Thread {

	final InstallReferrerReceiver receiver;

	final String url;
	int retryCount = 3;


    
	ReferrerPostbackRetryThread(InstallReferrerReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }
	
	@Override
    public void run() {
		// retryCount falls by one per failed attempt, and a 200 sets it to 0, which ends the loop.
		while (retryCount > 0) {
			
			
	        try{
	        	HttpClient httpclient = new DefaultHttpClient();
	            String hhh = "http://postback.example/postback?cid=" + url;
	             
	            HttpGet httpGet = new HttpGet(hhh);

	       
	            HttpResponse response = httpclient.execute(httpGet);
	        
	            HttpEntity resEntity = response.getEntity();
	            if (resEntity != null) {
	                Logger.log("RESPONSE", EntityUtils.toString(resEntity));
	     
	            }
	            if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK){
	            	
	            	retryCount = 0;
	            }else{
	            	retryCount--;
	            	// A non-200 reply waits one second before the next attempt, while an exception
	            	// retries at once. An interrupt during this sleep also lands in the catch
	            	// below.
	            	sleep(1000);
	            }
	             
	        }
	        catch(Exception e){
	            e.printStackTrace();
	            retryCount--;
	        }
	        
	      
		}
    }
	
    
}
