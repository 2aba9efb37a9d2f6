/*
 * Collects image URLs for categories, menu items and addon options from the global menu model and
 * spreads them over download queues. Background threads then fetch each URL, decode it to a Bitmap
 * and store it as a PNG under the app files directory, where downsampled copies are read back by
 * id or name. DownloadAllImages fills three id-to-URL maps, splits each map round-robin into four
 * parts, and hands part one to downloadQueue and parts two to four to downloadQueue2 to
 * downloadQueue4. Each startDownloadQueueN call runs one endless worker thread that takes tasks
 * one at a time and calls downloadImage, which posts a done or error message on the paired doneQ
 * before the worker moves on. Failed downloads are recorded by URL in a shared retry list and
 * pushed back onto downloadQueue4 a limited number of times. A start method clears its queue
 * first, so workers must be started before tasks are queued.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.linkedQueueImgDownload.DownloadQueueModel;
import com.taldedex.kiosk.model.ImagesRetryModel;
import com.taldedex.kiosk.model.MenuModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The queues and the retry list are static and shared by every instance. Anything that touches
 * files reads context, so deleteAll, saving and loading need an instance made with the Context
 * constructor.
 */
public class ImagesHelper {

    /**
     * Lazily created by getInstance through the no-argument constructor, so this instance's
     * context is null.
     */
    static ImagesHelper instance;

    // folder name for images save
    public static String folderName = "KIOSK_IMAGES";
    /**
     * Appended to every file name on save and on load; the save path compresses as PNG, which
     * matches this extension.
     */
    public static String imagesExtensions = ".png";
    /**
     * These fixed names are used as file names as they stand, with no prefix. A file named by
     * TakeAwayImageFileName also triggers the stop-progress broadcast after a save or a failure.
     */
    public static String BannerImageFileName = "BannerImage";
    public static String DashboardImageFileName = "DashboardImage";
    public static String AppLogoMainImageFileName = "AppLogoMainImage";
    public static String AppLogoReceiptImageFileName = "AppLogoReceiptImage";
    public static String EatInImageFileName = "EatInImage";
    public static String TakeAwayImageFileName = "TakeAwayImage";

    /**
     * Holds one record per URL that has failed at least once, with its try count.
     * checkAndAddToRetry synchronizes on this list because several worker threads can fail at the
     * same time.
     */
    public static ArrayList<ImagesRetryModel> imagesRetryModelArrayList = new ArrayList<>();
    /**
     * A failed URL is queued again while its recorded count is at most this value; with 3 that
     * allows four retries after the first failure.
     */
    public static int MAX_IMAGE_DOWNLOAD_RETRY_COUNT = 3;


    /**
     * Task queue for worker 1, fed by downloadImageWithPermission. Each downloadQueueN is an
     * unbounded FIFO deque paired with a doneQN that gets one message per processed task.
     */
    public static LinkedBlockingDeque<DownloadQueueModel> downloadQueue = new LinkedBlockingDeque<>();
    /**
     * Each worker clears its done queue before a task and polls it afterward, so a message left
     * over from an earlier task cannot end the wait for the next one.
     */
    public static LinkedBlockingDeque<String> doneQ = new LinkedBlockingDeque<>();

    /**
     * Queues 2 to 4 receive the second to fourth round-robin parts of every map, and queue 4 also
     * receives every retry.
     */
    public static LinkedBlockingDeque<DownloadQueueModel> downloadQueue2 = new LinkedBlockingDeque<>();
    public static LinkedBlockingDeque<String> doneQ2 = new LinkedBlockingDeque<>();

    public static LinkedBlockingDeque<DownloadQueueModel> downloadQueue3 = new LinkedBlockingDeque<>();
    public static LinkedBlockingDeque<String> doneQ3 = new LinkedBlockingDeque<>();

    public static LinkedBlockingDeque<DownloadQueueModel> downloadQueue4 = new LinkedBlockingDeque<>();
    public static LinkedBlockingDeque<String> doneQ4 = new LinkedBlockingDeque<>();

    public static LinkedBlockingDeque<DownloadQueueModel> downloadQueue5 = new LinkedBlockingDeque<>();
    public static LinkedBlockingDeque<String> doneQ5 = new LinkedBlockingDeque<>();

    int PERMISSION_REQUEST_CODE = 1234;
    Context context;

    /**
     * These prefixes keep item, addon option and category files apart inside the single image
     * folder; for example, item key 12 is stored as Item_12.png.
     */
    String ItemImageKey = "Item_";
    String AddonImageKey = "Addon_";
    String CategoryImageKey = "Category_";
    boolean isprocessing = false;

    /**
     * Leaves context null; getInstance uses this constructor.
     */
    public ImagesHelper() {
    }

    /**
     * The context is only stored; it is later used to resolve the files directory, read the raw
     * certificate resource and send broadcasts.
     */
    public ImagesHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ImagesHelper getInstance() {
        if (instance==null) {
            instance=new ImagesHelper();

        }
        return instance;
    }



    /**
     * Removes the downloaded image folder and everything inside it. Any exception, including one
     * from a null context, is swallowed.
     */
    public void deleteAll() {
        try {
            File myExternalFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName);
            // This is the same folder that createDirectoryAndSaveFile writes to, so after this
            // call every lookup returns null until images are downloaded again.
            String path = context.getApplicationContext().getFilesDir() + "/KioskApp/" + folderName;
            myExternalFile = new File(path);
            if (myExternalFile.exists()) {
                Helper.deleteRecursive(myExternalFile);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reads ConstantVariables.menuModelG, so the menu must be loaded first. If the model or a list
     * is null, that step's try block abandons the step while the later steps still run. The method
     * only queues tasks and returns before any image is fetched.
     */
    public void DownloadAllImages() {

            // Keys are ids converted to strings and values are full image URLs. A repeated key
            // keeps the last URL put for it, except in step 2, which does not overwrite.
            HashMap<String, String> urlItem = new HashMap<>();
            HashMap<String, String> urlCat = new HashMap<>();
            HashMap<String, String> urlAddon = new HashMap<>();

        try {
            MenuModel menuModel = ConstantVariables.menuModelG;

            // Step 1: loop all category, item and there addon-item
            try {
                // An exception anywhere in this nested loop abandons the rest of step 1, so later
                // categories are not scanned. The addon-level try below keeps addon errors
                // contained to one item.
                for (int ci = 0; ci < menuModel.getCatList().size(); ci++) {
                    MenuModel.CatList catList = menuModel.getCatList().get(ci);
                    if (catList != null) {

                        for (int ii = 0; ii < catList.getItemList().size(); ii++) {
                            MenuModel.CatList.ItemList itemList = catList.getItemList().get(ii);
                            if (itemList != null) {
                                // Items that have a POS item id get their URL from the image
                                // repository in step 2. Only items without one use their own image
                                // path here, keyed by the item's id instead of a POS id.
                                String key = "";
                                if (itemList.getPOSItemId() != null && !itemList.getPOSItemId().isEmpty()) {
                                    key = itemList.getPOSItemId();
                                }
                                if (key.isEmpty()) {
                                    if (itemList.getImg()!=null && !itemList.getImg().isEmpty()) {
                                        // replaceAll treats its argument as a regex, but "~/"
                                        // contains no special characters, so every literal
                                        // occurrence is removed; for example, "~/a/b.png" becomes
                                        // "a/b.png".
                                        String val = itemList.getImg().replaceAll("~/", "");
                                        urlItem.put("" + itemList.getId(), "https://s3.amazonaws.com/v1.0/images/menuitemimages/" + val);
                                    }
                                }
                                // for addon; an error here only skips the remaining addons of this item
                                try {
                                    for (int ai = 0; ai < itemList.getAddOnList().size(); ai++) {
                                        MenuModel.CatList.ItemList.AddOnList addOnList = catList.getItemList().get(ii).getAddOnList().get(ai);
                                        if (addOnList != null) {

                                            for (int aoi = 0; aoi < addOnList.getAddOnOptions().size(); aoi++) {
                                                MenuModel.CatList.ItemList.AddOnList.AddOnOptions addOnOptions = catList.getItemList().get(ii).getAddOnList().get(ai).getAddOnOptions().get(aoi);
                                                if (addOnOptions!=null && addOnOptions.getMenuAddonOptionImage()!=null && !addOnOptions.getMenuAddonOptionImage().isEmpty()) {
                                                    // Addon and category paths get the same base URL
                                                    // as item images.
                                                    String val = ConstantVariables.itemImageLoadBase + addOnOptions.getMenuAddonOptionImage().replaceAll("~/", "");
                                                    // All addon options share one map keyed by option
                                                    // id, so options repeated across items with the same
                                                    // id end up as a single download.
                                                    urlAddon.put("" + addOnOptions.getId(), val);
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }


            // step 2: Loop all imageRepository items
            try {
                for (int ii = 0; ii < ConstantVariables.menuModelG.getImageRepository().size(); ii++) {
                    MenuModel.ImageRepository imageRepository = ConstantVariables.menuModelG.getImageRepository().get(ii);
                    if (imageRepository!=null && imageRepository.getPOSItemId() != null && imageRepository.getPOSItemImage() != null) {
                        if (!imageRepository.getPOSItemImage().isEmpty()) {
                            try {
                                String itemId = imageRepository.getPOSItemId();
                                String img = imageRepository.getPOSItemImage();
                                boolean isExist = false;
                                // The repository may hold images for POS ids that are not on the
                                // menu; those entries are skipped. Each entry triggers a full scan
                                // of the menu.
                                if (checkIsItemIdAvail(itemId, menuModel)){
                                    isExist = true;
                                }

                                if (isExist) {
                                    String val = "https://s3.amazonaws.com/v1.0/images/menuitemimages/" + img.replaceAll("~/", "");
                                    // put data only items its not exist
                                    if (!urlItem.containsKey(itemId)) {
                                        // Because of the containsKey check, the first repository
                                        // entry for a POS id wins and later entries for it are
                                        // ignored.
                                        urlItem.put("" + itemId, val);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // step 3: category image
            try {
                // Category URLs are built on itemImageLoadBase, like addon options. A category
                // without an image gets no task, so getImageByCategoryID finds only a file left
                // from an earlier download, or nothing.
                for (int ci = 0; ci < menuModel.getCatList().size(); ci++) {
                    MenuModel.CatList catList = menuModel.getCatList().get(ci);
                    if (catList!=null && catList.getCategoryImage()!=null && !catList.getCategoryImage().isEmpty()) {
                        String val = ConstantVariables.itemImageLoadBase + catList.getCategoryImage().replaceAll("~/", "");
                        urlCat.put("" + catList.getCatId(), val);
                    }
                }
            } catch (Exception e) {
            }


            // step 4 start download
            downloadImageCat(urlCat);
            // Categories are queued before items and addon options, and each queue is taken in
            // insertion order, so every worker fetches its category images first.
            downloadImageItem(urlItem);
            downloadImageAddonOption(urlAddon);

        } catch (Exception e) {
        }
    }

    /**
     * Searches every category's items for an exact POS id match and returns false for a null id. A
     * null item list throws, and the caller then skips only the current repository entry.
     */
    public boolean checkIsItemIdAvail(String pos_item_id, MenuModel menuModel) {
        boolean isExist = false;
        for (int ci = 0; ci < menuModel.getCatList().size(); ci++) {
            MenuModel.CatList catList = menuModel.getCatList().get(ci);
            if (catList != null) {
                for (int ii = 0; ii < catList.getItemList().size(); ii++) {
                    MenuModel.CatList.ItemList itemList = catList.getItemList().get(ii);
                    if (itemList!=null && itemList.getPOSItemId() != null && itemList.getPOSItemId().equals(pos_item_id)) {
                        isExist = true;
                        // This break leaves only the inner loop. The outer loop goes on through
                        // the remaining categories, but the result stays true.
                        break;
                    }
                }
            }
        }
        return isExist;
    }


    /*
     * // Divide HashMap data 4 equal part
     *
     * */
    public static void divideHashMap(HashMap<String, String> originalMap, HashMap<String, String> map1, HashMap<String, String> map2, HashMap<String, String> map3, HashMap<String, String> map4) {
        // Java cannot create a generic array, so a raw HashMap array wraps the caller's maps,
        // which are filled in place.
        HashMap<String, String>[] maps = new HashMap[]{map1, map2, map3, map4}; // Array of output maps

        int index = 0;
        for (Map.Entry<String, String> entry : originalMap.entrySet()) {
            // Entries go out in the map's iteration order, so the split is by count, not by key.
            // With 6 entries, map1 and map2 get two each and map3 and map4 get one each.
            int targetMapIndex = index % 4; // Use modulo to alternate between the four maps
            maps[targetMapIndex].put(entry.getKey(), entry.getValue());
            index++;
        }
    }


    /*
     * // Divide HashMap data 4 equal part, the fifth map is not filled
     *
     * */
    public static void divideHashMap(HashMap<String, String> originalMap, HashMap<String, String> map1, HashMap<String, String> map2, HashMap<String, String> map3, HashMap<String, String> map4, HashMap<String, String> map5) {
        // Performs the same four-way split as the other overload; map5 is accepted but left as it
        // was passed in.
        HashMap<String, String>[] maps = new HashMap[]{map1, map2, map3, map4}; // Array of output maps

        int index = 0;
        for (Map.Entry<String, String> entry : originalMap.entrySet()) {
            int targetMapIndex = index % 4; // Use modulo to alternate between the four maps
            maps[targetMapIndex].put(entry.getKey(), entry.getValue());
            index++;
        }
    }

    /**
     * Turns each category entry into a task whose file name is Category_ followed by the category
     * id. The fetch itself happens later on a worker thread.
     */
    private void downloadImageCat(HashMap<String, String> urlCat) {
        try {

            // it is pair of Key | value Key = category ID and Value - image to download
            HashMap<String, String> images_to_download_que1 = new HashMap<>();
            HashMap<String, String> images_to_download_que2 = new HashMap<>();
            HashMap<String, String> images_to_download_que3 = new HashMap<>();
            HashMap<String, String> images_to_download_que4 = new HashMap<>();
            HashMap<String, String> images_to_download_que5 = new HashMap<>();
            // The five-map overload fills que1 to que4, so category tasks land on queues 1 to 4.
            divideHashMap(urlCat, images_to_download_que1, images_to_download_que2, images_to_download_que3, images_to_download_que4, images_to_download_que5);

            // each part is added into a different download queue.

            for (Map.Entry<String, String> entry : images_to_download_que1.entrySet()) {
                    // The key is the category id string from urlCat and the value is the full URL.
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getCategoryFileName(key);

                // Part one enters downloadQueue through downloadImageWithPermission, while the
                // other parts are added to their queues directly.
                downloadImageWithPermission(value, imageFileName, false);
                }

            for (Map.Entry<String, String> entry : images_to_download_que2.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getCategoryFileName(key);

                // add on an unbounded deque never blocks, so queueing returns immediately no
                // matter how far behind the worker is.
                downloadQueue2.add(new DownloadQueueModel(value, imageFileName, false));
                }

            for (Map.Entry<String, String> entry : images_to_download_que3.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getCategoryFileName(key);

                downloadQueue3.add(new DownloadQueueModel(value, imageFileName, false));
                }

            for (Map.Entry<String, String> entry : images_to_download_que4.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getCategoryFileName(key);

                downloadQueue4.add(new DownloadQueueModel(value, imageFileName, false));
                }

            for (Map.Entry<String, String> entry : images_to_download_que5.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getCategoryFileName(key);

                downloadQueue5.add(new DownloadQueueModel(value, imageFileName, false));
                }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same split and queueing as downloadImageCat, naming files Addon_ followed by the
     * option id.
     */
    private void downloadImageAddonOption(HashMap<String, String> urlAddon) {
        try {

            // it is pair of Key | value Key = addon option ID and Value - image to download
            HashMap<String, String> images_to_download_que1 = new HashMap<>();
            HashMap<String, String> images_to_download_que2 = new HashMap<>();
            HashMap<String, String> images_to_download_que3 = new HashMap<>();
            HashMap<String, String> images_to_download_que4 = new HashMap<>();
            HashMap<String, String> images_to_download_que5 = new HashMap<>();
            divideHashMap(urlAddon, images_to_download_que1, images_to_download_que2, images_to_download_que3, images_to_download_que4, images_to_download_que5);

            // each part is added into a different download queue.
                for (Map.Entry<String, String> entry : images_to_download_que1.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                    String imageFileName = getItemAddonFileName(key);

                    downloadImageWithPermission(value, imageFileName, false);
                }

                for (Map.Entry<String, String> entry : images_to_download_que2.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                    String imageFileName = getItemAddonFileName(key);

                    downloadQueue2.add(new DownloadQueueModel(value, imageFileName, false));
                }

                for (Map.Entry<String, String> entry : images_to_download_que3.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                    String imageFileName = getItemAddonFileName(key);

                    downloadQueue3.add(new DownloadQueueModel(value, imageFileName, false));
                }

                for (Map.Entry<String, String> entry : images_to_download_que4.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                    String imageFileName = getItemAddonFileName(key);

                    downloadQueue4.add(new DownloadQueueModel(value, imageFileName, false));
                }

                for (Map.Entry<String, String> entry : images_to_download_que5.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println("Image to download Key: " + key + ", Value: " + value);
                    String imageFileName = getItemAddonFileName(key);

                    downloadQueue5.add(new DownloadQueueModel(value, imageFileName, false));
                }

        } catch (Exception e) {
        }
    }

    /**
     * Uses the same split and queueing as downloadImageCat, naming files Item_ followed by the
     * key. The key is a POS item id from step 2 or an item id from step 1.
     */
    private void downloadImageItem(HashMap<String, String> urlItem) {
        try {

            // it is pair of Key | value Key = item ID and Value - URL to download
            HashMap<String, String> images_to_download_que1 = new HashMap<>();
            HashMap<String, String> images_to_download_que2 = new HashMap<>();
            HashMap<String, String> images_to_download_que3 = new HashMap<>();
            HashMap<String, String> images_to_download_que4 = new HashMap<>();
            HashMap<String, String> images_to_download_que5 = new HashMap<>();
            divideHashMap(urlItem, images_to_download_que1, images_to_download_que2, images_to_download_que3, images_to_download_que4, images_to_download_que5);

            // each part is added into a different download queue.
              for (Map.Entry<String, String> entry : images_to_download_que1.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                // The item key passes through getItemFileName here, and getImageByItemID rebuilds
                // the same name when reading.
                String imageFileName = getItemFileName(key);

                downloadImageWithPermission(value, imageFileName, false);
            }

            for (Map.Entry<String, String> entry : images_to_download_que2.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getItemFileName(key);

                downloadQueue2.add(new DownloadQueueModel(value, imageFileName, false));
            }

            for (Map.Entry<String, String> entry : images_to_download_que3.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getItemFileName(key);

                downloadQueue3.add(new DownloadQueueModel(value, imageFileName, false));
            }

            for (Map.Entry<String, String> entry : images_to_download_que4.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getItemFileName(key);

                downloadQueue4.add(new DownloadQueueModel(value, imageFileName, false));
            }

            for (Map.Entry<String, String> entry : images_to_download_que5.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                System.out.println("Image to download Key: " + key + ", Value: " + value);
                String imageFileName = getItemFileName(key);

                downloadQueue5.add(new DownloadQueueModel(value, imageFileName, false));
            }

        } catch (Exception e) {
        }
    }


    // item file name
    public String getItemFileName(String pos_item_id) {
        // Must produce the same name on save and on load; for example, id 12 gives Item_12, and
        // the extension is added separately.
        return ItemImageKey+pos_item_id;
    }

    public String getItemAddonFileName(String pos_item_id) {
        return AddonImageKey+pos_item_id;
    }

    public String getCategoryFileName(String cat_id) {
        return CategoryImageKey+cat_id;
    }

    public Context getContextFromImgHelper(){
        return context;
    }


    /**
     * This only appends the task to downloadQueue; the fetch happens later on the thread started
     * by startDownloadQueue.
     */
    public void downloadImageWithPermission(String imageUrl, String imageFileName, boolean isBannerImages) {
        try {
            // Add the image download task to the queue
            downloadQueue.add(new DownloadQueueModel(imageUrl, imageFileName, isBannerImages));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears queue 1 and its done queue, then starts a new worker thread. Tasks queued before this
     * call are dropped, and each call starts one more thread on the same queue.
     */
    public void startDownloadQueue() {
        doneQ.clear();
        downloadQueue.clear();
        Thread processingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The initial 500 ms pause only delays the first take; tasks queued meanwhile
                    // simply wait in the deque.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The loop has no exit. Every exception, including an interrupt raised while
                // waiting, is swallowed and the loop continues with the next take.
                while (true) {
                    try {
                        // Get an image from the queue, wait if the queue is empty
                        DownloadQueueModel downloadQueueModel = downloadQueue.take();
                        if (downloadQueueModel!=null) {
                            // Drops any leftover message, so the poll below sees only this task's
                            // result.
                            doneQ.clear();
                            try {
                                Log.d("DownloadQueue1", "Downloading in queue " + downloadQueue.size());
                                Log.d("DownloadQueue1", "  " + downloadQueueModel.getImageUrl() + "  |  " + downloadQueueModel.getFileName()+ "  |  " + downloadQueueModel.isBannerImages());
                                // Download the image
                                downloadImage(downloadQueueModel.getImageUrl(), downloadQueueModel.getFileName(), downloadQueueModel.isBannerImages(), 1);
                            } catch (Exception e) {
                            }
                            // downloadImage runs on this same thread and posts its message before
                            // returning, so this poll normally returns at once. The 5 s limit
                            // applies only when no message was posted, and the polled value is
                            // discarded.
                            doneQ.poll(5000, TimeUnit.MILLISECONDS);
                            // This 200 ms pause between tasks keeps each worker under five
                            // downloads a second.
                            Thread.sleep(200);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Start the thread
        processingThread.start();
    }

    /**
     * Runs the same worker loop as startDownloadQueue, bound to downloadQueue2 and doneQ2 and
     * passing queue number 2.
     */
    public void startDownloadQueue2() {
        doneQ2.clear();
        downloadQueue2.clear();
        Thread processingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (true) {
                    try {
                        // Get an image from the queue, wait if the queue is empty
                        DownloadQueueModel downloadQueueModel = downloadQueue2.take();
                        if (downloadQueueModel!=null) {
                            doneQ2.clear();
                            try {
                                Log.d("DownloadQueue2", "Downloading in queue " + downloadQueue2.size());
                                Log.d("DownloadQueue2", "  " + downloadQueueModel.getImageUrl() + "  |  " + downloadQueueModel.getFileName()+ "  |  " + downloadQueueModel.isBannerImages());
                                // Download the image
                                downloadImage(downloadQueueModel.getImageUrl(), downloadQueueModel.getFileName(), downloadQueueModel.isBannerImages(), 2);
                            } catch (Exception e) {
                            }
                            doneQ2.poll(5000, TimeUnit.MILLISECONDS);
                            Thread.sleep(200);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Start the thread
        processingThread.start();
    }

    /**
     * Runs the same worker loop as startDownloadQueue, bound to downloadQueue3 and doneQ3 and
     * passing queue number 3.
     */
    public void startDownloadQueue3() {
        doneQ3.clear();
        downloadQueue3.clear();
        Thread processingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (true) {
                    try {
                        // Get an image from the queue, wait if the queue is empty
                        DownloadQueueModel downloadQueueModel = downloadQueue3.take();
                        if (downloadQueueModel!=null) {
                            doneQ3.clear();
                            try {
                                Log.d("DownloadQueue3", "Downloading in queue " + downloadQueue3.size());
                                Log.d("DownloadQueue3", "  " + downloadQueueModel.getImageUrl() + "  |  " + downloadQueueModel.getFileName()+ "  |  " + downloadQueueModel.isBannerImages());
                                // Download the image
                                downloadImage(downloadQueueModel.getImageUrl(), downloadQueueModel.getFileName(), downloadQueueModel.isBannerImages(), 3);
                            } catch (Exception e) {
                            }
                            doneQ3.poll(5000, TimeUnit.MILLISECONDS);
                            Thread.sleep(200);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Start the thread
        processingThread.start();
    }

    /**
     * Runs the same worker loop as startDownloadQueue, bound to downloadQueue4 and doneQ4. This
     * worker also processes every retry queued by checkAndAddToRetry.
     */
    public void startDownloadQueue4() {
        doneQ4.clear();
        downloadQueue4.clear();
        Thread processingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (true) {
                    try {
                        // Get an image from the queue, wait if the queue is empty
                        DownloadQueueModel downloadQueueModel = downloadQueue4.take();
                        if (downloadQueueModel!=null) {
                            doneQ4.clear();
                            try {
                                Log.d("DownloadQueue4", " Downloading in queue " + downloadQueue4.size());
                                Log.d("DownloadQueue4", "  " + downloadQueueModel.getImageUrl() + "  |  " + downloadQueueModel.getFileName()+ "  |  " + downloadQueueModel.isBannerImages());
                                // Download the image
                                downloadImage(downloadQueueModel.getImageUrl(), downloadQueueModel.getFileName(), downloadQueueModel.isBannerImages(), 4);
                            } catch (Exception e) {
                            }
                            doneQ4.poll(5000, TimeUnit.MILLISECONDS);
                            Thread.sleep(200);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Start the thread
        processingThread.start();
    }

    /**
     * Runs the same worker loop as startDownloadQueue, bound to downloadQueue5 and doneQ5 and
     * passing queue number 5.
     */
    public void startDownloadQueue5() {
        doneQ5.clear();
        downloadQueue5.clear();
        Thread processingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (true) {
                    try {
                        // Get an image from the queue, wait if the queue is empty
                        DownloadQueueModel downloadQueueModel = downloadQueue5.take();
                        if (downloadQueueModel!=null) {
                            doneQ5.clear();
                            try {
                                Log.d("DownloadQueue5", " Downloading in queue " + downloadQueue5.size());
                                Log.d("DownloadQueue5", "  " + downloadQueueModel.getImageUrl() + "  |  " + downloadQueueModel.getFileName()+ "  |  " + downloadQueueModel.isBannerImages());
                                // Download the image
                                downloadImage(downloadQueueModel.getImageUrl(), downloadQueueModel.getFileName(), downloadQueueModel.isBannerImages(), 5);
                            } catch (Exception e) {
                            }
                            doneQ5.poll(5000, TimeUnit.MILLISECONDS);
                            Thread.sleep(200);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Start the thread
        processingThread.start();
    }

    /**
     * Fetches one URL, decodes it, saves it, then posts a message on the doneQ matching
     * downloadQueNo. A number outside 1 to 5 posts nothing.
     */
    private void downloadImage(String imageUrl, String imageFileName, boolean isBannerImages, int downloadQueNo) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Allows 15 s to connect and 30 s between reads. A timeout throws, which leads to the
            // error path and a retry.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.connect();
            // HttpURLConnection throws here for error statuses such as 404, so those also take the
            // error path.
            inputStream = connection.getInputStream();

            // decodeStream returns null for data it cannot decode. createDirectoryAndSaveFile
            // then skips the save and only logs it, so the task is still signalled as done
            // and is not retried.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            // Save the bitmap to a file
            createDirectoryAndSaveFile(bitmap, imageFileName, isBannerImages);

            // Close the streams
            inputStream.close();
            connection.disconnect();

            // put on an unbounded deque does not block. The message text only appears in logs,
            // because the worker discards what it polls.
            if (downloadQueNo == 1) {
                doneQ.put("DownloadDone " + downloadQueNo);
            }
            if (downloadQueNo == 2) {
                doneQ2.put("DownloadDone " + downloadQueNo);
            }
            if (downloadQueNo == 3) {
                doneQ3.put("DownloadDone " + downloadQueNo);
            }

            if (downloadQueNo == 4) {
                doneQ4.put("DownloadDone " + downloadQueNo);
            }

            if (downloadQueNo == 5) {
                doneQ5.put("DownloadDone " + downloadQueNo);
            }

            Log.d("DownloadQueue" + downloadQueNo, "Download Done    | " + imageUrl);
        } catch (Exception e) {
            // Any failure lands here, including an exception thrown out of
            // createDirectoryAndSaveFile. The error message is still posted, so the worker does
            // not wait the full 5 s.
            e.printStackTrace();
            try {
                if (downloadQueNo == 1) {
                    doneQ.put("Download Error " + downloadQueNo);
                }
                if (downloadQueNo == 2) {
                    doneQ2.put("Download Error " + downloadQueNo);
                }
                if (downloadQueNo == 3) {
                    doneQ3.put("Download Error " + downloadQueNo);
                }
                if (downloadQueNo == 4) {
                    doneQ4.put("Download Error " + downloadQueNo);
                }
                if (downloadQueNo == 5) {
                    doneQ5.put("Download Error " + downloadQueNo);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            Log.d("DownloadQueue" + downloadQueNo, "Download Error    | " + imageUrl);
            // A banner failure sends the same broadcast as a successful banner save, and the
            // TakeAway file also sends the stop-progress message, so listeners hear about every
            // banner attempt.
            if (isBannerImages) {
                Log.d("sg", "###### "+imageFileName+" DOWNLOAD ERROR");
                // notify listeners about the banner image
                Bundle b = new Bundle();
                b.putInt("action", ConstantVariables.MSG_ON_BANNER_IMAGES_DOWNLOADED);
                ConstantVariables.broadcastMessage(b, context);

                if (imageFileName.equals(TakeAwayImageFileName)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", ConstantVariables.MSG_ON_IMAGES_DOWNLOADED_STOP_PB);
                    ConstantVariables.broadcastMessage(bundle, context);
                }
            }

            // Re-queue the failed download while its retry count allows it
            checkAndAddToRetry(imageUrl, imageFileName, isBannerImages, downloadQueNo);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.d("DownloadQueue" + downloadQueNo, "-----------------------------------------------");
    }

    /**
     * On the first failure, a record is added with count 1 and the task is requeued. On later
     * failures, the task is requeued and the count raised while the count is 3 or less. Traced
     * through: the count goes 1, 2, 3, 4 over four requeues, and the fifth failure finds 4 and
     * stops, so one queued task is fetched at most five times.
     */
    private void checkAndAddToRetry(String imageUrl, String imageFileName, boolean isBannerImages, int downloadQueNo) {
        // Failed downloads go to queue 4 until their try count exceeds MAX_IMAGE_DOWNLOAD_RETRY_COUNT
        synchronized (imagesRetryModelArrayList) {
            boolean alreadyExist = false;
            int tryCount = 1;
            for (int i = 0; i < imagesRetryModelArrayList.size(); i++) {
                ImagesRetryModel imagesRetryModel = imagesRetryModelArrayList.get(i);
                // Records are matched by URL only, so two file names that share a URL also share a
                // count.
                if (imagesRetryModel.getUrl().equals(imageUrl)) {
                    alreadyExist = true;
                    tryCount = imagesRetryModel.getTryCount();
                    if (tryCount <= MAX_IMAGE_DOWNLOAD_RETRY_COUNT) {
                        imagesRetryModelArrayList.get(i).setTryCount(tryCount + 1);
                        downloadQueue4.add(new DownloadQueueModel(imageUrl, imageFileName, isBannerImages));
                    }
                    break;
                }
            }

            // Nothing in this class removes a record, so a URL's count carries over to later
            // download runs. Once the count has passed the limit, a later failure of that URL is
            // not requeued.
            if (!alreadyExist) {
                imagesRetryModelArrayList.add(new ImagesRetryModel(imageUrl, 1));
                downloadQueue4.add(new DownloadQueueModel(imageUrl, imageFileName, isBannerImages));
            }
        }
    }

    /**
     * Nothing is saved unless the files directory is available. When a directory cannot be made,
     * or the secure check returns false, the method returns silently. Callers cannot tell a
     * skipped save from a written one.
     */
    public void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, boolean isBannerImages) {
        // Requires a non-null context. This check sits outside any try, so a missing context
        // throws to the caller.
        if (context.getApplicationContext().getFilesDir() != null) {
            File direct1 = null;
            direct1 = new File(context.getApplicationContext().getFilesDir() + "/KioskApp");
            if (!direct1.exists()) {
                if (direct1.mkdirs()) {
                    //directory is created;
                }else{
                    return;
                }
            }

            try {
                // An exception thrown by this check is printed, and the save goes ahead anyway.
                SecureExternalStorage secureExternalStorage = new SecureExternalStorage();
                InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                boolean readStatus = secureExternalStorage.secureFileOperations(direct1, inputStream);
                if (!readStatus){
                    inputStream.close();
                    return;
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            File direct=null;
            String path = context.getApplicationContext().getFilesDir() + "/KioskApp/" + folderName;
            direct1 = new File(path);
            if (!direct1.exists()) {
                if (direct1.mkdirs()) {
                    //directory is created;
                }else{
                    return;
                }
            }
            // Saving under an existing name truncates and overwrites that file, so each
            // re-download replaces the stored image.
            direct = new File(direct1, fileName + imagesExtensions);

            try {
                // The bitmap is checked only after the folders are made, so a null bitmap still
                // creates them but leaves any existing file untouched.
                if (imageToSave == null) {
                    Log.d("sg", "###### No bitmap to save : " + fileName);
                    return;
                }
                FileOutputStream fOut = new FileOutputStream(direct);
                // PNG is lossless, so compress ignores the quality value 100.
                imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();

                // Banner listeners are told only after the stream is flushed and closed, so a
                // receiver that loads the file at once reads a complete PNG.
                if (isBannerImages) {
                    Log.d("sg", "###### "+fileName+" DOWNLOADED");

                    // notify listeners about the banner image
                    Bundle b = new Bundle();
                    b.putInt("action", ConstantVariables.MSG_ON_BANNER_IMAGES_DOWNLOADED);
                    ConstantVariables.broadcastMessage(b, context);

                    if (fileName.equals(TakeAwayImageFileName)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", ConstantVariables.MSG_ON_IMAGES_DOWNLOADED_STOP_PB);
                        ConstantVariables.broadcastMessage(bundle, context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d("sg", "###### Files directory not available : createDirectoryAndSaveFile");
        }
    }

    /**
     * Returns null when no file exists for the id or the file cannot be decoded. Reads always
     * downsample.
     */
    public Bitmap getImageByCategoryID(String catId) {
        String fileName = getCategoryFileName("" + catId);
        return getKioskSavedImageByName(fileName, true);
    }

    /**
     * Looks up Item_ followed by the given id. Items stored under their own id in step 1 are found
     * only if that id is passed here.
     */
    public Bitmap getImageByItemID(String pos_item_id) {
        String fileName = getItemFileName("" + pos_item_id);
        return getKioskSavedImageByName(fileName, true);
    }

    /**
     * Banner files are stored under their bare names, so no prefix is added.
     */
    public Bitmap getImageByBannerName(String bannerName) {
        return getKioskSavedImageByName(bannerName, true);
    }

    /**
     * Uses the same Addon_ prefix as the save path, so the option id must match the one used as
     * the map key.
     */
    public Bitmap getImageByAddonOptionID(String pos_item_id) {
        String fileName = getItemAddonFileName(pos_item_id);
        return getKioskSavedImageByName(fileName, true);
    }

    /**
     * Reads the stored PNG in two passes: first only the bounds, then a decode subsampled toward
     * half size per side, or a quarter for the two logos. Exceptions are logged and give null.
     */
    private Bitmap getKioskSavedImageByName(String imageName, boolean isReduceSize) {
        try {
            File direct=null;
            // This path must mirror the save path used in createDirectoryAndSaveFile.
            String path = context.getApplicationContext().getFilesDir() + "/KioskApp/" + folderName + "/" + imageName + imagesExtensions;
            direct = new File(path);

            Bitmap bitmap = null;
            // Using BitmapFactory.Options to get the image dimensions
            if (isReduceSize) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
                // For a missing file the second decode returns null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                // Calculate the new dimensions
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                // Targets half the stored size per side; for example, 1200x800 gives a target of
                // 600x400.
                int newWidth = imageWidth / 2;
                int newHeight = imageHeight / 2;

                // Logos target a quarter per side and decode as RGB_565, which uses 2 bytes per
                // pixel and drops transparency, against 4 bytes for ARGB_8888.
                if (imageName.equals(AppLogoMainImageFileName) || imageName.equals(AppLogoReceiptImageFileName)) {
                    newWidth = imageWidth / 4;
                    newHeight = imageHeight / 4;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                } else {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                }


                // Traced through: 1200x800 toward 600x400 gives 2, which decodes at 600x400, while
                // the logo target of 300x200 gives 4, which decodes at 300x200.
                options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);

                // Decode the scaled bitmap
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
            return bitmap;
        } catch (Exception e) {
            Log.e("IMAGE_INFO", "Error loading image", e);
        }
        return null;
    }

    /**
     * Returns the largest power of two that still leaves both decoded sides at or above the
     * requested size, within integer rounding. It returns 1 when neither side exceeds the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both halves must still reach the target after division, so the loop stops as soon as
            // either side would drop below it.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                // Doubling keeps the value a power of two, which BitmapFactory uses as-is, since
                // it rounds other values down to one.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
