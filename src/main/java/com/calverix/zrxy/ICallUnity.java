/*
 * Callback that receives each JSON result string the activity sends toward Unity.
 */
package com.calverix.zrxy;

public interface ICallUnity{
	void HeroSDKCallBack(String jsonString);
}
