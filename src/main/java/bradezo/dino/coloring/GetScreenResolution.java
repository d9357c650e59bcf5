/*
 * Reads the display size in two ways. GetDispMetrics(WindowManager) fills one static
 * DisplayMetrics on its first call and returns that same cached object on every later call.
 * GetScreenResolution queries the default display afresh each time. The no-argument GetDispMetrics
 * returns null until the one-argument version has run.
 */
package bradezo.dino.coloring;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class GetScreenResolution
{
	private static DisplayMetrics dm = null;
// ****************************************************************************************************************************
	public static DisplayMetrics GetDispMetrics(WindowManager wm)
	{
		       
		if (dm == null)
	       {
	            dm = new DisplayMetrics();
	            wm.getDefaultDisplay().getMetrics(dm);
	
	            // On one device model the usable height is cut by 20 pixels; this sits inside the
	            // cache check, so it is applied only once.
	            if (Build.MODEL.equals("Kindle Fire"))
	                dm.heightPixels -= 20   ; // на Kindle Fire высота экрана уменьшается на 20 пикселов
	       }       
		return dm;
	}
// ****************************************************************************************************************************
	public static Point GetScreenResolution(WindowManager wm)
	{  
		Display display = wm.getDefaultDisplay();
	    Point resolution = new Point(); // размер рабочей области экрана

	    display.getSize(resolution);
	    
	    return resolution;
	}       
// ****************************************************************************************************************************
	public static DisplayMetrics GetDispMetrics()
	{
		return dm;
	}
// ****************************************************************************************************************************	
}
