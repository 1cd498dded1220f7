/*
 * Carries the activity, placement, ad type, ad source and page name for one ad request, built
 * through a nested fluent builder. Only the page name can change after construction.
 */
package com.obraren.sceneadsdk.adcore.adloader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.adloader.base.BaseAdLoader;

public class SceneAdSdkLoaderParams {
    /**
     * The constructor is package-private, so code outside this package goes through builder().
     * Here adType comes before adSource, the reverse of the field order.
     */
    SceneAdSdkLoaderParams(Activity activity, String placement, BaseAdLoader.SceneAdSdkAdType adType, BaseAdLoader.SceneAdSdkAdSource adSource,String pageName) {
        this.activity = activity;
        this.placement = placement;
        this.adType = adType;
        this.adSource = adSource;
        this.pageName = pageName;
    }
    private Activity activity;
    private String placement;
    private BaseAdLoader.SceneAdSdkAdSource adSource;
    private BaseAdLoader.SceneAdSdkAdType adType;
    private String pageName;

    public static SceneAdSdkLoaderParamsBuilder builder() {
        return new SceneAdSdkLoaderParamsBuilder();
    }

    public Activity getActivity() {
        return activity;
    }


    public String getPlacement() {
        return placement;
    }


    public BaseAdLoader.SceneAdSdkAdSource getAdSource() {
        return adSource;
    }


    public BaseAdLoader.SceneAdSdkAdType getAdType() {
        return adType;
    }

    /**
     * Setters may be called in any order. Unset fields stay null and pass through build unchecked;
     * for example, a null ad type makes buildAdParams throw NullPointerException.
     */
    public static class SceneAdSdkLoaderParamsBuilder {
        private Activity activity;
        private String placement;
        private BaseAdLoader.SceneAdSdkAdSource adSource;
        private BaseAdLoader.SceneAdSdkAdType adType;
        private String pageName;
        SceneAdSdkLoaderParamsBuilder() {
        }

        public SceneAdSdkLoaderParamsBuilder adActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public SceneAdSdkLoaderParamsBuilder adPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public SceneAdSdkLoaderParamsBuilder adSource(BaseAdLoader.SceneAdSdkAdSource adSource) {
            this.adSource = adSource;
            return this;
        }

        public SceneAdSdkLoaderParamsBuilder adType(BaseAdLoader.SceneAdSdkAdType adType) {
            this.adType = adType;
            return this;
        }

        public SceneAdSdkLoaderParamsBuilder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * Each call makes a new params object from the builder's current values, so one builder
         * can produce several.
         */
        public SceneAdSdkLoaderParams build() {
            return new SceneAdSdkLoaderParams(this.activity, this.placement, this.adType, this.adSource,pageName);
        }

        @Override
        public String toString() {
            return "SceneAdSdkLoaderParams.SceneAdSdkLoaderParamsBuilder(adActivity=" + this.activity + ", adPlacement=" + this.placement + ", adType=" + this.adType + ", adSource=" + this.adSource + ", pageName=" + this.pageName + ")";
        }
    }

    /**
     * SceneAdSdkLoader keeps this same object and reads pageName as ad_module_name each time it
     * builds a payload, so a change here shows up in every event sent afterwards.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
