package com.dalnovio.mapview;

import android.util.Log;

/*
 * An utility class to do the translation between offline map pixels and google map pixels
 */
public class mapviewUtil {
	
	/*
	 *definition: point
	 */
	 public class point{
		    public double x;
		    public double y;
		    public point(double x,double y)
		    {
		    	this.x=x;
		    	this.y=y;
		    }
	    }

	 private int g_zoom = 15;
	 private int g_rotateAngle=31;
	 private double g_RefX=213.39330595737846;
	 private double g_RefY=105.40099650704408;
	 private double g_RatX=213.39553374058158;
	 private double g_RatY=105.40988665902096;
	 private double g_RX=1.014373467240046;
	 private double g_RY=1.582021902288032;

	 private long g_OriginX=27310;
	 private long g_OriginY=13490;
	 

	
	/**
	 * Forward chain: shift by the reference point, rotate, scale about the ratio point, then apply
	 * zoom and subtract the tile origin. DrMapEngineMappixTolatlng undoes these steps in reverse
	 * order, so a change to one step needs the same change to its inverse.
	 */
	public point DrMapEngineGooglePixToMyPix(double lng, double lat)//convert google longitude/latitude to my map pixel
	{
		Log.v("to pixel",DrMapEngineLngToPixel(lng)+","+ DrMapEngineLatToPixel(lat));
		point point1 = getRefpoint(DrMapEngineLngToPixel(lng), DrMapEngineLatToPixel(lat));
		point point2 = rotate(point1.x,point1.y);
		point point3 = getRatpoint(point2.x,point2.y);
		return worldpixTomypix(point3.x,point3.y);
		
	}
	
	
	/*function: DrMapEngineLngToPixel
	 * input: google longitude
	 * output: google pixel point x
	 */
	double DrMapEngineLngToPixel(double lng)
	{
		// Pixel x at zoom 0, from 0 to 256. Longitude 0 gives 128 and longitude 180 gives 256.
		return 256 * (180 + lng) / 360;
	}
	
	/*function: DrMapEnginePixelToLng
	 * input: google pixel point x
	 * output: google longitude
	 */
	double DrMapEnginePixelToLng(double pixelX)
	{
		return 360 * pixelX / 256 - 180;
	}
	
	/*function: DrMapEngineLatToPixel
	 * input: google latitude
	 * output: google pixel point y
	 */
	double DrMapEngineLatToPixel(double lat)
	{
		double siny = Math.sin(Math.PI * lat / 180);
		// Mercator pixel y at zoom 0, where latitude 0 gives 128. At latitude ±90 the log argument
		// is 0 or infinite, so the result is infinite.
		return 128 * (1 - Math.log((1 + siny) / (1 - siny)) / (2 * Math.PI));
	}
	
	/*function: DrMapEnginePixelToLat
	 * input: google pixel point y
	 * output: google latitude
	 */
	double DrMapEnginePixelToLat(double pixelY)
	{
		double y = 2 * Math.PI * (1 - pixelY / 128);
		double z = Math.pow(Math.E, y);
		double siny = (z - 1) / (z + 1);
		return Math.asin(siny) * 180 / Math.PI;
	}
	
	point rotate(double x,double y)
	{
		double degToRad = Math.PI / 180.0;
		double angle = degToRad*g_rotateAngle;
		double rotatedX = Math.cos(angle)*x- Math.sin(angle)*y;
		double rotatedY = Math.cos(angle)*y +Math.sin(angle)*x;
		return new point(rotatedX, rotatedY);
	}
	
	point getRefpoint(double x, double y)
	{
		x-=g_RefX;
		y-=g_RefY;
		return new point(x, y);
	}

	point getRatpoint(double x, double y)
	{
	    x= g_RatX+x/g_RX;
		y =g_RatY+y/g_RY;
		return new point(x, y);
	}
	
	point worldpixTomypix(double x, double y)
	{
		// Scales up to zoom 15 (2^15 = 32768), then subtracts the origin tile's corner (27310*256
		// = 6991360), so map pixel 0 is that tile's left edge.
		double px = Math.pow(2.0d,(double)g_zoom) * x - g_OriginX * 256;
		double py = Math.pow(2.0d,(double)g_zoom) * y - g_OriginY * 256;
		return new point(px,py);
	}
	/*
	 * convert my map pixel to latitude and longitude
	 * input: the my map pixel position x,y
	 * output: the google map latitude and longitude
	 */
	public point DrMapEngineMappixTolatlng(long x, long y, int level)
	{
		point point1 = mypixToworldpix(x,y,level);
		point point2 = inRatpoint(point1.x,point1.y);
	    point point3 = inrotate(point2.x,point2.y);
		point point4 = inoffset(point3.x,point3.y);
		point4.x = DrMapEnginePixelToLng(point4.x);
		point4.y = DrMapEnginePixelToLat(point4.y);
		// The returned point holds latitude in x and longitude in y.
		return new point(point4.y,point4.x);
	}
	
	
	point inrotate(double x, double y)
	{
		// This is -31 degrees in radians, the inverse of rotate(). It must change whenever
		// g_rotateAngle changes.
		double angle=-0.5410520681182421;
		double rotatedX = Math.cos(angle)*x - Math.sin(angle)*y;
		double rotatedY = Math.cos(angle)*y + Math.sin(angle)*x;
		return new point(rotatedX, rotatedY);
	}
	
	point inoffset(double x,double y)
	{
		double refX = g_RefX;
		double refY = g_RefY;
	    x+=refX;
	    y +=refY;
		return new point(x, y);
	}
	
	point inRatpoint(double x, double y)
	{
	    double ratX = (x-g_RatX)*g_RX;
		double ratY = (y-g_RatY)*g_RY;
		return new point(ratX, ratY);
	}
	
	double pixelToLng(double x, int level)
	{
		// A level above 30 overflows 1 << level.
		return 360 * x / (256 * (1 << level)) - 180;
	}
	
	double pixelToLat(double y, int level)
	{
		double exponent = 2 * Math.PI * (1 - y / (128 * (1 << level)));
		double power = Math.pow(Math.E, exponent);
		double sin = (power - 1) / (power + 1);
		double asin = Math.asin(sin);
		return asin * 180 / Math.PI;
	}
	
	point mypixToworldpix(long x, long y,  int level)
	{
		// Level n means the input pixels are at zoom 15+n, so the origin is scaled by 2^n to
		// match. At level 0 this is the exact inverse of worldpixTomypix.
		double worldX = (x + ( 256 * g_OriginX * Math.pow(2.0,(double)level))) / Math.pow(2.0,(double)g_zoom + (double)level);
		double worldY = (y + ( 256 * g_OriginY *  Math.pow(2.0,(double)level))) / Math.pow(2.0,(double)g_zoom + (double)level);
		return new point(worldX,worldY);
	}

}
