/*
 * Keeps map markers in base-zoom coordinates, scales them by 2^zoom and splits them into 256-pixel
 * tiles for drawing, and tests taps against icon boxes, returning the marker's tag or -1. The
 * position methods decide, once per zoom and marker, whether that marker is shown or hidden behind
 * an earlier shown marker. The visibility-aware hit tests read that result, so positions must be
 * requested before taps can hit.
 */
package com.dalnovio.mapview;

import com.dalnovio.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Clickable_tag {
	 /**提供tag的查询和插入的接口
	 * 
	 */
	public class point {
	 int x;
	 int y;
	 public point(int x,int y){
		 this.x=x;
		 this.y=y;
	 }
	}
	public class pointwithtag {
		 int x;
		 int y;
		 int tag;
		 public pointwithtag(int x,int y,int tag){
			 this.x=x;
			 this.y=y;
			 this.tag=tag;
		 }
	}
	public class pointwithsex {
		 int x;
		 int y;
		 int sex;
		 public pointwithsex(int x,int y,int sex){
			 this.x=x;
			 this.y=y;
			 this.sex=sex;
		 }
	}
	
	/**
	 * Count of markers added so far; addtag drops markers once this reaches the array length.
	 */
	int n=0;
	int[] memsex;
	int[] pointtag;
	point[] mpoint;
	/**
	 * Indexed [zoom][marker]: -1 means undecided, 0 means hidden by overlap with a shown marker,
	 * and 1 means shown; once set, a value is not re-decided.
	 */
	int[][] isshowinlevel;
	int now;
	HashMap<String, pointwithtag>mpointmap;
	public Clickable_tag(){
		mpointmap=new HashMap<String, pointwithtag>();
	}
	/**
	 * Fills the visibility table with -1; the zoom passed to the visibility-aware methods must be
	 * below levelsum.
	 */
	public Clickable_tag(int n,int levelsum){
		mpoint=new point[n];
		pointtag=new int[n];
		isshowinlevel=new int[levelsum][n];
		for(int i=0;i<levelsum;i++){
			for(int j=0;j<n;j++){
				isshowinlevel[i][j]=-1;
			}
		}
	}
	public Clickable_tag(int n,boolean sex){
		mpoint=new point[n];
		pointtag=new int[n];
		memsex=new int[n];
	}
	public int getN(){
		return n;
	}
	public ArrayList<point> pano_position(int zoom,int x,int y){
		ArrayList<point> mpointlist=new ArrayList<point>();
		for(int i=0;i<n;i++){
			// For example, marker (100,50) at zoom 2 becomes pixel (400,200); that pixel falls in
			// tile (1,0) and is returned as local (144,200).
			int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
			int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			if(pointx<(x+1)*256&&pointx>=x*256&&pointy<(y+1)*256&&pointy>=y*256){
				if(isshowinlevel[zoom][i]==-1){
				for(int j=0;j<mpoint.length;j++){
					if(i!=j){
						// Only markers already shown can block; entries past n keep -1, so this
						// test fails before mpoint[j] would be read.
						if(isshowinlevel[zoom][j]==1){
							if(pointx<(int)(mpoint[j].x*Math.pow(2, zoom)+30)
									&&pointx>(int)(mpoint[j].x*Math.pow(2, zoom)-30)&&pointy>(int)(mpoint[j].y*Math.pow(2, zoom)-55)&&pointy<(int)(mpoint[j].y*Math.pow(2, zoom)+25)){
							isshowinlevel[zoom][i]=0;
							break;
							}
						}
					}
				}
				// No shown marker lies within 30 pixels across, 55 above or 25 below, so this
				// marker becomes shown; markers decided first therefore win overlaps.
				if(isshowinlevel[zoom][i]!=0)isshowinlevel[zoom][i]=1;
				}
				if(isshowinlevel[zoom][i]==1)mpointlist.add(new point(pointx%256,pointy%256));	
			}
		}
		return mpointlist;
	}

	public int is_hit_pano(int zoom,int x,int y)//判定点击位置是否命中旅拍的图标，如果命中则返回旅拍id，否则返回-1
	{
		for(int i=0;i<n;i++){
			int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
			int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			if(isshowinlevel[zoom][i]==1){
				// A tap at (420,160) hits an icon at (400,200), since 20<30, -40<25, 420>370 and
				// 160>145.
				if((x-pointx)<30&&(y-pointy)<25&&x>(pointx-30)&&y>(pointy-55)){
					return pointtag[i];
				}
			}
		}
		return -1;
	}
	public void addtag(int x,int y,int tag){
	if(n<mpoint.length){
	mpoint[n]=new point(x,y);
	pointtag[n]=tag;
	n++;
	}
	}
	public void addfacilitytag(int x,int y,int id){
    // Keyed by "x,y", so a second facility at the same coordinates replaces the first.
    mpointmap.put(x+","+y,new pointwithtag(x,y,id));
		}
	public void addtag(int x,int y,int tag,int sex){
		if(n<mpoint.length){
		mpoint[n]=new point(x,y);
		pointtag[n]=tag;
		memsex[n]=sex;
		n++;
		}
		}
public int is_hit(int zoom,int x,int y)//判定点击位置是否命中旅拍的图标，如果命中则返回旅拍id，否则返回-1
{
	for(int i=0;i<n;i++){
		int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
		int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			// Uses the same box as is_hit_pano but ignores visibility, so a hidden marker under
			// the tap can be returned.
			if((x-pointx)<30&&(y-pointy)<25&&x>(pointx-30)&&y>(pointy-55)){
				return pointtag[i];
			}
	}
	return -1;
}
public int is_hitfac(int x,int y)//判定点击位置是否命中设施的图标，如果命中则返回设施id，否则返回-1
{
	Iterator<Map.Entry<String, pointwithtag>> it = mpointmap.entrySet().iterator();
	while (it.hasNext()) {
		Map.Entry<String, pointwithtag> entry = it.next();
		   pointwithtag mpoint=entry.getValue();
		   int pointx=mpoint.x ;
			int pointy=mpoint.y;
				// Compares unscaled coordinates, with a box from 10 pixels before the point to
				// FACILITY_SIZE+10 after it; where boxes overlap, the HashMap's unspecified order
				// picks the id.
				if((x-pointx)<(MainActivity.FACILITY_SIZE+10)&&(y-pointy)<(MainActivity.FACILITY_SIZE+10)&&x>(pointx-10)&&y>(pointy-10)){
					return mpoint.tag;
				}
		 }
	return -1;
}
public int is_hitattr(int zoom,int x,int y)//判定点击位置是否命中景区的图标，如果命中则返回景区id，否则返回-1
{
	for(int i=0;i<n;i++){
		int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
		int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
		if(isshowinlevel[zoom][i]==1){
		// Uses a wider box for attraction labels: from 20 left to 100 right, and from 20 above to
		// 30 below the point.
		if((x-pointx)<100&&(y-pointy)<30&&x>(pointx-20)&&y>(pointy-20)){
				return pointtag[i];
		}
		}
	}
	return -1;
}
	public ArrayList<point> scenic_position(int zoom,int x,int y){
		ArrayList<point> mpointlist=new ArrayList<point>();
		for(int i=0;i<n;i++){
			int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
			int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			if(pointx<(x+1)*256&&pointx>=x*256&&pointy<(y+1)*256&&pointy>=y*256)mpointlist.add(new point(pointx%256,pointy%256));
		}
		return mpointlist;
	}
	public ArrayList<pointwithtag> scenic_positionwithtag(int zoom,int x,int y){
		ArrayList<pointwithtag> mpointlist=new ArrayList<pointwithtag>();
		for(int i=0;i<n;i++){
			int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
			int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			if(pointx<(x+1)*256&&pointx>=x*256&&pointy<(y+1)*256&&pointy>=y*256){
				if(isshowinlevel[zoom][i]==-1){
					for(int j=0;j<mpoint.length;j++){
					if(i!=j){
								// Makes the same once-only decision as pano_position, but with a
								// window of 120 by 60 pixels each way; both methods write one
								// table, so whichever runs first fixes visibility for the other.
								if(isshowinlevel[zoom][j]==1&&pointx<(int)(mpoint[j].x*Math.pow(2, zoom)+120)
					 			&&pointx>(int)(mpoint[j].x*Math.pow(2, zoom)-120)&&pointy>(int)(mpoint[j].y*Math.pow(2, zoom)-60)&&pointy<(int)(mpoint[j].y*Math.pow(2, zoom)+60)){
					 			isshowinlevel[zoom][i]=0;
					 			break;
								}
					}
				}
				if(isshowinlevel[zoom][i]!=0)isshowinlevel[zoom][i]=1;
				}
				if(isshowinlevel[zoom][i]==1)mpointlist.add(new pointwithtag(pointx%256,pointy%256,pointtag[i]));	
							
			}
		}
		return mpointlist;
	}
	public ArrayList<pointwithsex> scenic_positionwithsex(int zoom,int x,int y){
		ArrayList<pointwithsex> mpointlist=new ArrayList<pointwithsex>();
		for(int i=0;i<n;i++){
			int pointx=(int) (mpoint[i].x*Math.pow(2, zoom));
			int pointy=(int) (mpoint[i].y*Math.pow(2, zoom));
			if(pointx<(x+1)*256&&pointx>=x*256&&pointy<(y+1)*256&&pointy>=y*256){
				// Needs the constructor that builds memsex, since the sex code is copied from it.
				mpointlist.add(new pointwithsex(pointx%256,pointy%256,this.memsex[i]));	
			}
		}
		return mpointlist;
	}
}
