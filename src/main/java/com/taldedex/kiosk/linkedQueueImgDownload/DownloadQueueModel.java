package com.taldedex.kiosk.linkedQueueImgDownload;

/**
 * One queued image download: the URL, the file name to save it under, and whether it is a banner
 * image (logos, banners, service images) rather than a menu image.
 */
public class DownloadQueueModel {

    String imageUrl;
    String fileName;
    boolean isBannerImages;

    public DownloadQueueModel(String imageUrl, String fileName, boolean isBannerImages) {
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.isBannerImages = isBannerImages;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isBannerImages() {
        return isBannerImages;
    }
}
