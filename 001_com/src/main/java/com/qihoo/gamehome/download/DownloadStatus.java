/*
 * Classifies integer download status codes by range: 200–299 is success, 400–599 is client or
 * server error, and both count as final. isCompleted also accepts 1000 through 2000 inclusive,
 * while two predicates test exact values, 193 alone and 192 or 197.
 */
package com.qihoo.gamehome.download;

/**
 * Checks on download status codes
 */
public class DownloadStatus {
		
    public static boolean isFinalStatus(int status) {
    	
        return (status >= 200 && status < 300)
                || (status >= 400 && status < 600);
        
    }

    public static boolean isClientOrServerError(int status) {
    	
        return status >= 400 && status < 600;
        
    }
    
    public static boolean isSuccessCode(int status) {
    	
    	return status >= 200 && status < 300;
    	
    }
    
    public static boolean isStatus193(int status) {
    	
    	return status == 193;
    	
    }
    
    public static boolean isWarningCode(int status) {
    	
        return (status == 192) || (status == 197);
    	
    }
    
    public static boolean isCompleted(int status) {
    	
        // Error codes are not completed here; for example, 1500 is completed but not final.
        return (status >= 200 && status < 300)
			|| (status >= 1000 && status <= 2000);
        
    }

}
