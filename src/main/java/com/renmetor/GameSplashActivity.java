/*
 * Base splash screen shown full-screen with no title. When the channel supports SPLASH, the
 * channel adapter handles it; otherwise the drawables splash_img_0, splash_img_1 and so on each
 * fade in and out in turn, and then onSplashStop runs. Each image's animation end starts the next,
 * with a flag that blocks overlapping runs. Subclasses supply the background color and what
 * happens once the splash ends, and any activity result plays the images again.
 */
package com.renmetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

public abstract class GameSplashActivity extends Activity
{  
    private RelativeLayout splashLayout;  
    private ImageView splashImage;  
    /**
     * Drawable ids in playback order, filled by startSplash.
     */
    private List<Integer> splashImageIds = new ArrayList<Integer>();
    /**
     * True while an image animates; showSplashImage does nothing while it is set.
     */
    private boolean animating = false;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        // The title feature has to be requested before any content is set, and content is only set
        // later in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("BaseLib", "splashActivity onCreate");
        // On this branch no images are played unless startSplash runs later, for example through
        // onActivityResult.
        if (Extend.getInstance().isFunctionSupported(FuncType.SPLASH)){
             Extend.getInstance().callFunction(this, FuncType.SPLASH);
        } else {
            startSplash();
        }
    }

    public void startSplash() {
        int id = getResources().getIdentifier("splash_img_0", "drawable", getPackageName());
        // getIdentifier returns 0 for a missing resource, so with no splash_img_0 the splash ends
        // at once and no views are built.
        if (id == 0) {
            onSplashStop();
            return;
        }
        // Stops at the first missing number: with images 0, 1 and 3, only 0 and 1 play. The list
        // is cleared first, so a second call plays the set once.
        splashImageIds.clear();
        for (int i = 0; id != 0; ++i) {
            splashImageIds.add(id);
            id = getResources().getIdentifier("splash_img_" + (i + 1), "drawable", getPackageName());
        }

        // Each call builds a new layout and replaces the activity's content.
        initViews();

        showSplashImage(0);
    }

    public void stopSplash(){
        // The animation is not cancelled here, so an image already playing still runs to its end.
        onSplashStop();
    }

    private void initViews() {
        splashLayout = new RelativeLayout(this);
        splashLayout.setBackgroundColor(getBackgroundColor());
        // The layout starts invisible and is shown only once its animation starts.
        splashLayout.setVisibility(View.INVISIBLE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  

        splashImage = new ImageView(this);
        // CENTER_CROP fills the screen and crops any overflow at the edges.
        splashImage.setScaleType(ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);          
        splashLayout.addView(splashImage, imageParams);
        setContentView(splashLayout, layoutParams);
    } 

    /**
     * Builds the same timing as showSplashImage: fade in from 0 to 500 ms, full until 1500 ms,
     * fade out from 1500 to 2000 ms.
     */
    private static Animation createSplashAnimation() {
        AlphaAnimation alphaAnimIn = new AlphaAnimation(0, 1);  
        alphaAnimIn.setInterpolator(new DecelerateInterpolator());  
        alphaAnimIn.setDuration(500);  

        AlphaAnimation alphaAnimOut = new AlphaAnimation(1.0f, 0.0f);  
        alphaAnimOut.setInterpolator(new AccelerateInterpolator());  
        alphaAnimOut.setStartOffset(1500);  
        alphaAnimOut.setDuration(500);

        AnimationSet animationSet = new AnimationSet(false);  
        animationSet.addAnimation(alphaAnimIn);  
        animationSet.addAnimation(alphaAnimOut);

        return animationSet;
    }  

    private void showSplashImage(final int i)
    {
        // An index past the end finishes the splash: with two images, indexes 0 and 1 play, then
        // index 2 calls onSplashStop.
        if(splashImageIds.size() <= i) {
            onSplashStop();
            return;
        }

        if(!animating) {
            animating = true;
            splashImage.setImageResource(splashImageIds.get(i));

            AlphaAnimation alphaAnimIn = new AlphaAnimation(0, 1);  
            alphaAnimIn.setInterpolator(new DecelerateInterpolator());  
            alphaAnimIn.setDuration(500);  

            AlphaAnimation alphaAnimOut = new AlphaAnimation(1.0f, 0.0f);  
            alphaAnimOut.setInterpolator(new AccelerateInterpolator());  
            // The offset holds each image fully visible from 500 to 1500 ms, so each image takes
            // about two seconds.
            alphaAnimOut.setStartOffset(1500);  
            alphaAnimOut.setDuration(500);

            // false lets each fade keep its own interpolator instead of sharing one.
            AnimationSet animationSet = new AnimationSet(false);  
            animationSet.addAnimation(alphaAnimIn);  
            animationSet.addAnimation(alphaAnimOut);  

            animationSet.setAnimationListener(new AnimationListener(){  

                @Override  
                public void onAnimationEnd(Animation animation) { 
                    // Hiding the layout keeps it from showing at full alpha once the animation has
                    // ended.
                    splashLayout.setVisibility(View.INVISIBLE);
                    // Cleared before the next call so the next image gets past the animating
                    // check.
                    animating = false;
                    showSplashImage(i+1);
                }  

                @Override  
                public void onAnimationRepeat(Animation animation) {  
                }  
      
                @Override  
                public void onAnimationStart(Animation animation) {  
                }
            });

            splashLayout.startAnimation(animationSet);  
            splashLayout.setVisibility(View.VISIBLE);  
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
    }

    /**
     * Builds the same views as initViews and plays from index 0 using the ids already in the list.
     */
    private void initViewsAndShow() {
        splashLayout = new RelativeLayout(this);
        splashLayout.setBackgroundColor(getBackgroundColor());
        splashLayout.setVisibility(View.INVISIBLE);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        splashImage = new ImageView(this);
        splashImage.setScaleType(ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        splashLayout.addView(splashImage, imageParams);
        setContentView(splashLayout, layoutParams);
        showSplashImage(0);
    }

    @Override
    protected void onActivityResult (
            int requestCode,
            int resultCode,
            Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Any result, whatever its request or result code, rebuilds the list and views and plays
         // again from the first image.
         startSplash();
    }

    /**
     * Background color of the splash layout, read each time the views are built.
     */
    public abstract int getBackgroundColor();  
      
    /**
     * Called when splash_img_0 is missing, after the last image, or from stopSplash.
     */
    public abstract void onSplashStop(); 
}
