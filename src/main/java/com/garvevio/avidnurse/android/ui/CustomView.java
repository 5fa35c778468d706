/*
 * Draws a scale image with a rotated pin that the user drags up and down, and reports the pin's
 * pixel offset. Touch events record the vertical movement since the last event and request a
 * redraw. onDraw applies that movement only when the result stays strictly inside (scaleConst, 0),
 * then clears it. onDraw also recomputes scaleConst from the measured height and saves it to
 * shared preferences, where setVisualValue reads it back to place the pin from a 0 to 10 value.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.garvevio.avidnurse.R;

/**
 * Vertical pain scale with a draggable pointer.
 */
public class CustomView extends View{

 private Paint paint;
 private Bitmap scaleImage;
 private Bitmap rotatedPointer;
 private Bitmap pointer;
 
 /**
  * Pin offset in pixels from its lowest position; negative is upward, so it stays between
  * scaleConst and 0.
  */
 private float mTotalY=0;
 private float mTotalY2=-1;
 /**
  * Movement since the last touch event, applied and then cleared by the next onDraw.
  */
 private float mDeltaY = 0.f;
 private float oldY;
 private Activity activity;
 /**
  * Lower bound for mTotalY, recomputed on every draw.
  */
 private int scaleConst=1;
 
 public CustomView(Activity activity) {
         super(activity);
         this.activity=activity;
         paint = new Paint();
         paint.setTextSize(20);
         paint.setTypeface(Typeface.DEFAULT_BOLD);
         paint.setTextAlign(Paint.Align.RIGHT);
         scaleImage = BitmapFactory.decodeResource(getResources(), R.drawable.scale);
         Matrix matrix = new Matrix();
         matrix.setRotate(-90);
         pointer = BitmapFactory.decodeResource(getResources(), R.drawable.pin);
         rotatedPointer = Bitmap.createBitmap(pointer, 0, 0, pointer.getWidth(), pointer.getHeight(),matrix, false);

         
 }
 @Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 
      DisplayMetrics displaymetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        // Height is one scale plus one pin, which onDraw relies on when deriving
                        // scaleConst.
                        setMeasuredDimension(
                        activity.getWindowManager().getDefaultDisplay().getWidth()
                                                                ,
                                                                scaleImage.getHeight()+rotatedPointer.getHeight()
                                                                
                                                                ); 
 }

@Override
public boolean onTouchEvent(MotionEvent event) {
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
             // getRawY is in screen coordinates, unaffected by where the view itself sits.
             oldY = event.getRawY();
         }
         else if ( event.getAction() == MotionEvent.ACTION_MOVE )
         {
             float newy = event.getRawY();
             mDeltaY = newy - oldY;
             oldY = newy;
             invalidate();                
         }
        
         // Returning true claims the gesture, so the view keeps receiving the move events after
         // the down.
         return true;
 }

 @Override
 protected void onDraw(Canvas canvas) {
 
         super.onDraw(canvas);

         int scaleLeft = (getWidth() - scaleImage.getWidth())/2;
         // With this view's own measured height this is minus the scale height; a 400 px scale and
         // 40 px pin give 440-400-40-400 = -400.
         scaleConst = getMeasuredHeight()-scaleImage.getHeight()-rotatedPointer.getHeight()-scaleImage.getHeight();
         canvas.drawBitmap(scaleImage, scaleLeft, rotatedPointer.getHeight()/2, paint);
         
         // Saved on every draw so setVisualValue can convert a value even on an instance that has
         // not drawn yet.
         PreferenceManager.getDefaultSharedPreferences(activity)
         .edit()
         .putLong(getResources().getString(R.string.PREF_SCALE_CONST), scaleConst)
         .commit();
         
         
         // Move the pointer only while it stays within the scale
         float cy=mTotalY+mDeltaY;
         // Both bounds are strict, so a move that would reach or pass either end is dropped whole
         // rather than clamped.
         if((cy<0) && (cy>scaleConst)){
                mTotalY = mTotalY+mDeltaY;
         }
         // Each move is applied once, so a redraw without a move leaves the pointer in place.
         mDeltaY = 0;
         
         // At mTotalY 0 the pin sits at the scale's bottom edge; at scaleConst it reaches the top.
         canvas.drawBitmap(rotatedPointer, scaleLeft-scaleImage.getWidth(),mTotalY+scaleImage.getHeight(), paint);
         canvas.drawText(getResources().getString(R.string.TEXT_UNBEARABLE_PAIN), getWidth()-20, 50, paint);
         canvas.drawText(getResources().getString(R.string.TEXT_ZERO_NO_PAIN), getWidth()-20, getHeight()-rotatedPointer.getHeight()/2, paint);
   }  

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
                                                return true;
 }
 
 /**
  * Raw pixel offset, 0 at the bottom and negative upward; dividing by getScaleConst and
  * multiplying by 10 gives the 0 to 10 value.
  */
 public float getVisualValue(){
        return mTotalY;
 }
   
 public float getScaleConst(){
        return scaleConst;
       
 }
 
 public void setVisualValue(Float value){
	 long scaleConst=PreferenceManager.getDefaultSharedPreferences(activity)
     					.getLong(getResources().getString(R.string.PREF_SCALE_CONST), 0);
	 // With a stored constant of -400, a value of 5 gives -200, halfway up; 10 gives the full
	 // constant, and no stored constant leaves the pin at 0.
	 mTotalY=value*scaleConst/10;
	 
 }
 
}
