/*
 * Reads an image from the classpath and decodes it into a Bitmap, returning null if opening or
 * decoding throws.
 */
package sylanix.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	public static Bitmap loadBitmap(String imagePath) {
	    Bitmap bmp = null;
	    InputStream is = null;
	    try {
	    	is = BitmapLoader.class.getResourceAsStream(imagePath);
	        bmp = BitmapFactory.decodeStream(is);
	    }catch(Throwable e) {
	    	SwitchableLog.debug(BitmapLoader.class, "获取图片异常："+e.getMessage());
	    }finally{
	    	// Closing runs even after a failure; a close error is logged and does not change the
	    	// returned bitmap.
	    	if(is!=null) {
	    		try{
	    			is.close();
	    		}catch(IOException e){
	    			ErrorLogger.log(e);
	    		}
	    	}
	    }
		return bmp;
    }
}
