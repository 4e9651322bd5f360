/*
 * Drives image selection from the camera or the gallery through an Activity, with an optional crop
 * step, and reports a file path to an ImageCallback. The caller starts takePhoto or pickImage and
 * must forward its onActivityResult calls here. The request codes route camera results to the
 * output file, gallery results to the picked Uri, and crop results to a bitmap saved as JPEG at
 * outputPath. Cropping is switched on only by setOutputSize. If a screen cannot be started, the
 * picker shows a toast or drops the request, and a cancelled result reaches no callback.
 */
package com.qihoo.gamehome.c.imagepick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker implements ImageActions {
	
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;
    
    private Activity activity;
    private ImageCallback callback;
    /**
     * Target file for the camera capture and for the saved crop; it must be set before takePhoto,
     * or before a crop result arrives.
     */
    private String outputPath;
    private int outputWidth;
    private int outputHeight;
    /**
     * The crop aspect is 1:1 unless setAspectRatio changes it.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Set only by setOutputSize, and it stays on for the life of this picker.
     */
    private boolean cropEnabled;

    public ImagePicker(Activity activity, ImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setOutputPath(final String outputPath) {
        this.outputPath = outputPath;
    }
    
    public void setOutputSize(int width, int height) {
        cropEnabled = true;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a user cancel, ends here without a callback.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            switch(requestCode) {
                case REQUEST_GALLERY:
                    handlePickResult(data);
                    break;
                case REQUEST_CAMERA:
                    onCameraResult();
                    break;
                case REQUEST_CROP:
                    if (data != null) {
                        // The crop returns the bitmap in the intent's data extra, because
                        // cropImage asks for return-data.
                        path = saveBitmap(data);
                    }
                    notifyCallback(path);
                    break;
            }
        }
    }

    @Override
    public void takePhoto() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to outputPath, so its folder must exist before the capture starts.
            ensureOutputDir();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
            activity.startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // A device with no gallery app ends up in the no-gallery toast below.
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            CustomToast.show(activity.getApplicationContext(), R.string.local_pic_get_faild_no_gallery, 3000L);
        } catch (Exception e) {
        }
    }
    
	private void onCameraResult() {
		if (cropEnabled) {
			Uri fileUri = Uri.fromFile(new File(outputPath));
			cropImage(fileUri);
		} else {
			// Without cropping, the captured file at outputPath is passed on unchanged.
			notifyCallback(outputPath);
		}
	}
	
	private void handlePickResult(Intent data) {
		if (data == null) {
			CustomToast.show(activity.getApplicationContext(),
					R.string.local_pic_get_faild, 3000L);
		} else {
			Uri fileUri = data.getData();
			if (fileUri == null) {
				CustomToast.show(activity.getApplicationContext(),
						R.string.local_pic_get_faild, 3000L);
			} else {
				if (cropEnabled) {
					cropImage(fileUri);
				} else {
					ContentResolver cr = activity.getContentResolver();
					// Without cropping, the file path is read from the data column of the first
					// row the provider returns.
					Cursor cursor = cr.query(fileUri, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// A provider without the data column yields a null path, which still
						// reaches the callback.
						String imagePath = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
						cursor.close();
						notifyCallback(imagePath);
					} else {
						CustomToast.show(activity.getApplicationContext(),
								R.string.local_pic_get_faild, 3000L);
					}
				}
			}
		}
	}

    private void cropImage(Uri data) {
        try {
            // Uses the camera app's crop action with this picker's aspect and output size; for
            // example, setOutputSize(200, 200) asks for a 200 by 200 result.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            CustomToast.show(activity.getApplicationContext(), R.string.local_pic_get_faild_no_gallery, 3000L);
        } catch (Exception e) {
        }
    }

    private String saveBitmap(Intent data) {
        String outputPath = null;
        FileOutputStream fileOutputStream = null;
        // With no output path, or no extras, nothing is written and null is returned.
        if(data != null && !TextUtils.isEmpty(this.outputPath)) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                Bitmap thePic = (Bitmap) extras.getParcelable("data");
                if (thePic == null) {
                    return null;
                }
                try {
                    ensureOutputDir();
                    fileOutputStream = new FileOutputStream(this.outputPath);
                    // JPEG at quality 90; the path is recorded only after compress returns, so a
                    // failure to open the file leaves null.
                    thePic.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    outputPath = this.outputPath;
                } catch (FileNotFoundException e) {
                    outputPath = null;
                } finally {
                    // The stream is flushed and closed whether or not writing succeeded, and
                    // errors while closing are ignored.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        }
        return outputPath;
    }
    
    private void ensureOutputDir() {
    	if (!TextUtils.isEmpty(outputPath)) {
    		File outputFile = new File(outputPath);
    		File outputDir = outputFile.getParentFile();
    		// mkdirs creates every missing level of the parent path.
    		if (!outputDir.exists()) {
    			outputDir.mkdirs();
    		}
    	}
    }
    
    private void notifyCallback(String path) {
    	if (callback != null) {
    		callback.onImagePicked(path);
    	}
    }
    
    /**
     * Applies to the next cropImage call and does not by itself turn cropping on.
     */
    public void setAspectRatio(int xAspect, int yAspect) {
        this.aspectY = yAspect;
        this.aspectX = xAspect;
    }
}
