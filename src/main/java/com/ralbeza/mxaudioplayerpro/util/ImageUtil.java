package com.ralbeza.mxaudioplayerpro.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Static helpers for scaling, sampling, downloading and saving bitmaps.
 */
public class ImageUtil {

	/**
	 * Shared by both getScaledBitmap overloads; entries are never removed, so every scaled bitmap
	 * stays referenced for the life of the process.
	 */
	private static Hashtable<String, Bitmap> htImages = new Hashtable<String, Bitmap>();
	
	public static Bitmap getScaledBitmap(Resources res, int resourceId, int width, int height) {
		Bitmap bm = null;
		// The key is width, height and resource id joined as text, e.g. 100, 50 and id 7 give
		// "100x50x7".
		if (htImages.containsKey("" + width + "x" + height + "x" + resourceId)) {
			bm = htImages.get("" + width + "x" + height + "x" + resourceId);
		} else {
			bm = BitmapFactory.decodeResource(res, resourceId);
			bm = Bitmap.createScaledBitmap(bm, width, height, true);
			htImages.put("" + width + "x" + height + "x" + resourceId, bm);
		}
		return bm;
	}

	public static Bitmap getScaledBitmap(Bitmap bitmap,String memCacheId,int width,int height){
		Bitmap bm = null;
		// A cached entry is returned without looking at the bitmap passed in, so memCacheId must
		// stay distinct for each source image.
		if(htImages.containsKey(""+width+"x"+height+"x"+memCacheId)){
			bm = htImages.get(""+width+"x"+height+"x"+memCacheId);
		}else{
			bm = Bitmap.createScaledBitmap(bitmap, width,height, true);
			htImages.put(""+width+"x"+height+"x"+memCacheId, bm);
		}
		return bm;
	}
	
	public Bitmap decodeSampledBitmapFromUri(String pathName, int reqWidth, int reqHeight) {



	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // This first pass only fills outWidth and outHeight; no pixels are allocated.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(pathName, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(pathName, options);
	}
	
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {



	        // Calculate ratios of height and width to requested height and width
	        if (width > height) {
	        inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	        inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	    }
	    return inSampleSize;
	}
	
	public static void downloadAndSaveImage(String downloadlink,String savePath,String fileName){
		
		File file=new File(savePath+"/"+fileName); 
		// An existing file is kept as is and no request is made.
		if(!file.exists()){
		try {

		URL url = new URL(downloadlink);

		URLConnection ucon = url.openConnection();
		InputStream is = null;



		// The cast assumes an http or https URL; any other scheme throws here and lands in the
		// catch below.
		HttpURLConnection httpConn = (HttpURLConnection) ucon;
		httpConn.setRequestMethod("GET");
		httpConn.connect();



		// On any status other than 200, is stays null and is still passed to saveImage, which
		// then writes nothing.
		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			is = httpConn.getInputStream();
		}

		saveImage(is,savePath, fileName);
		httpConn.disconnect();

		} catch (Exception e) {
		// Failures are only printed; the caller gets no signal.
		e.printStackTrace();
		}
		
		}
		
}
	
	/**
	 * Any existing file of that name is replaced, unless the stream is null or does not decode.
	 * The image is always re-encoded as JPEG at quality 70, whatever the source format.
	 */
	public static void saveImage(InputStream is,String savePath, String imgName) {
		FileOutputStream fos=null;
	    try {

	    File sdCardRoot = new File(savePath);
	    if(!sdCardRoot.exists())
		 {
			sdCardRoot.mkdirs();
		 }
	    
	    File dirImages = new File(sdCardRoot.getAbsolutePath());
	    
	    File myImage = new File(dirImages, imgName);
	    Bitmap finalBitmap = BitmapFactory.decodeStream(is); 
	    if (finalBitmap == null) return;
	    if (myImage.exists()) {
	        myImage.delete();
	    }

	    fos = new FileOutputStream(myImage);
     	finalBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
		fos.flush();
		fos.close();

	    } catch (Exception e)
	    {
	       System.out.println(e.getMessage());
	    }finally{
	          
	          
	        try{
	            // The stream may already be closed above; closing a FileOutputStream a second time
	            // has no effect.
	            if(fos!=null)fos.close();
	        }catch(IOException ignored){}
	    }

	}	
	
}
