/*
 * Keeps a local copy of game resources in a directory tree that mirrors their URLs. initUrl must
 * run first: it sets the server host, derives rootPath from the storage path and the game URL,
 * creates that directory and binds the "sendToNative_Update" interface. JS messages on that
 * interface carry a key. "preload" downloads host plus the url on a new thread, and "saveLocalMd5"
 * writes the message's data object as JSON text. Both store to rootPath plus the url's directory
 * and file name, refuse any path outside rootPath, and reply with the key and url on
 * "sendToJS_Update".
 */
package com.dorratia.ysmdx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProxy {
    /**
     * Download prefix: fullUrl is host + resKey with nothing inserted, so the slash between them
     * must come from one side.
     */
    static String host;
    static String preloadPath;
    /**
     * Local cache root; SDKMsgTool's clean action deletes this directory.
     */
    static String rootPath;
    static EgretNativeAndroid nativeAndroid;

    public static void initUrl(String url,String path,EgretNativeAndroid nativeAndroid){
        //host & preloadPath
        host = url;
        preloadPath = path;
        //目录路径处理
        rootPath = path + getFileDirByUrl(url);
        //通信对象

        UpdateProxy.nativeAndroid = nativeAndroid;

        //增加的目录如果没有的话
        File dir = new File(rootPath);
        if(!dir.exists()){
            dir.mkdirs();
        }

        // Binding comes after host and rootPath are set because the callbacks read them.
        setExternalInterfaces();
        System.out.println("初始化 updateproxy");

    }

    /**
    fileExits (暂不处理)
    preload (把文件下载到外部缓存)
    saveLocalMd5 (把MD5写进去)

     {
     "url":"/use/res/json/alter_res_json.json",
     "key":"saveLocalMd5",
     "data":{
     "M5STRING":"970f9bf2eb9595742577cc19b110159d",
     "DATESTRING":"20191210"
     }
     }

     {
     "key":"saveLocalMd5",
     "url":"/use/res/json/alter_res_json.json",
     }

     {
     "url":"/use/res/json/alter_res_json.json",
     "key":"preload",
     }

     {
     "key":"preload",
     "url":"/use/res/json/alter_res_json.json",
     }

     */

    private static void setExternalInterfaces(){
        System.out.println("updateproxy bind");

        // Each message is a JSON object whose key picks the handler. Unknown keys are ignored, and
        // bad JSON or a missing url is printed.
        nativeAndroid.setExternalInterface("sendToNative_Update", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String content) {
                try {
                    JSONObject contentJSON = new JSONObject(content);
                    String key = contentJSON.getString("key");
                    switch (key){
                        case "fileExits":{
                            excuteFileExits(contentJSON);
                            break;
                        }
                        case "saveLocalMd5":{
                            excuteSaveLocalMd5(contentJSON);
                            break;
                        }
                        case "preload":{
                            excutePreload(contentJSON);
                            break;
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The data object is written as JSON text to the file the url maps to; for example
     * "/use/res/json/a.json" goes to rootPath + "/use/res/json/" + "a.json". FileWriter opens
     * without append, so earlier contents are replaced, and JS is told only after the write
     * succeeds.
     */
    private static void excuteSaveLocalMd5(JSONObject content){
        try {
            String url = content.getString("url");
            JSONObject data = content.getJSONObject("data");

            String fileDirUrlStr = getFileDirByUrl(url);
            String targetPath = rootPath + fileDirUrlStr;

            String fileName = getFileNameByResKey(url);
            File targetFile =  new File(targetPath +  fileName);
            // A url whose ".." segments would leave rootPath is dropped with no reply.
            if(!isInsideRoot(targetFile)){
                return;
            }

            File dir = new File(targetPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            String datastr = data.toString();
            System.out.println("targetFile:" + targetFile.exists());
            FileWriter fileWriter = new FileWriter(targetFile);
            try {
                fileWriter.write(datastr);
            } finally {
                // Closing in finally releases the file even when the write throws.
                fileWriter.close();
            }

            JSONObject sendData = new JSONObject();
            sendData.put("key","saveLocalMd5");
            sendData.put("url",url);
            sendToJs(sendData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void excuteFileExits(JSONObject content){

    }

    /**
     * Returns as soon as the download thread starts; the preload reply to JS comes later from that
     * thread.
     */
    private static void excutePreload(JSONObject content) throws JSONException {
        String url = content.getString("url");
        System.out.println("缓存写入" + url);
        //下载文件
        downLoadRes(url);

    }

    /**
     * Each call starts its own thread, with no queue or limit on how many run at once.
     */
    public static void downLoadRes(final String resKey){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // HTTP请求放在子线程中
                String fullUrl = host + resKey;
                String fileDirUrlStr = getFileDirByUrl(resKey);
                // For example, resKey "/use/res/json/a.json" downloads host + that key into
                // rootPath + "/use/res/json/" + "a.json".
                String targetPath = rootPath + fileDirUrlStr;

                String fileName = getFileNameByResKey(resKey);
                File targetFile =  new File(targetPath +  fileName);
                if(!isInsideRoot(targetFile)){
                    return;
                }

                File dir = new File(targetPath);
                System.out.println(targetPath);
                if(!dir.exists()){
                    dir.mkdirs();
                }

                // The old copy is deleted before the download starts.
                if(targetFile.exists()){
                    //存在进行删除
                    System.out.println("文件存在 删除");
                    targetFile.delete();
                }
                try {
                    URL myFileUrl = new URL(fullUrl);
                    // 连接对象
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    // 获取访问状态
                    // Only a 200 answer is saved and reported to JS; any other status gets no reply.
                    if (conn.getResponseCode() == 200) {
                        // 输入流对象
                        InputStream is = conn.getInputStream();

                        // 输出流对象: each download writes its own temporary file beside the
                        // target and renames it into place when complete, so downloads of the
                        // same resource at once do not mix, and a failed one leaves no part.
                        File tempFile = File.createTempFile(fileName + ".part", null, dir);
                        // createTempFile returns a new empty file, so opening it for append still
                        // starts writing at byte 0.
                        FileOutputStream fos = new FileOutputStream(tempFile,true);
                        try {
                            // 4096-byte buffer; read returns -1 only at the end of the stream.
                            byte[] buff = new byte[1024 << 2];
                            int length = 0;
                            while ((length = is.read(buff)) != -1) {
                                fos.write(buff, 0, length);
                            }
                            // Closed before the rename so every byte is on disk in the file being
                            // moved; the second close in finally has no further effect.
                            fos.close();
                            tempFile.renameTo(targetFile);
                        } finally {
                            fos.close();
                            is.close();
                            conn.disconnect();
                            // After a successful rename the temporary name no longer exists, so
                            // this delete only removes a file left by a failed copy or rename.
                            tempFile.delete();
                        }
                        // Reached only when the copy finished; an exception during the copy skips
                        // the reply.
                        JSONObject sendData = new JSONObject();
                        sendData.put("key","preload");
                        sendData.put("url",resKey);
                        sendToJs(sendData);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        //启动线程
        new Thread(runnable).start();

    }

    /**
     * Compares canonical paths, which resolve ".." and links. The separator added to the base
     * stops a sibling such as "/a/root2" from passing as inside "/a/root". Any IOException counts
     * as outside.
     */
    private static boolean isInsideRoot(File file) {
        try {
            String base = new File(rootPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the last segment after '/', so "/use/res/json/a.json" gives "a.json". split drops
     * trailing empty parts, so "a/b/" gives "b", and a key with no slash comes back whole.
     */
    private static String getFileNameByResKey(String resKey) {
        String[] tempArr = resKey.split("/");
        return tempArr[tempArr.length-1];
    }

    /**
     * All update replies go on "sendToJS_Update", a channel separate from SDKMsgTool's "sendtojs".
     */
    public static void sendToJs(JSONObject jsonObject){
        String sendStr = jsonObject.toString();
        nativeAndroid.callExternalInterface("sendToJS_Update",sendStr);
    }


    public static String getFileDirByUrl(String url){
        //取到最后一个"/"下标并截取/前面的字符串
        String urlStr= url.substring(0,url.lastIndexOf('/')+1);
        //取到第一个://并且替换成为"/"
        urlStr = urlStr.replaceFirst("://","/");
        //替换掉:变成#0A
        return urlStr.replace(":","#0A");
    }

    /**
     * Builds rootPath plus the url's directory, creates it if missing, and then starts writeFile
     * either way.
     */
    public static void testDir(String rootPath,String fileDirUrl){
        String targetPath = rootPath + getFileDirByUrl(fileDirUrl);
        System.out.println(targetPath);
        File targetFile = new File(targetPath);
        if(!targetFile.exists()){
            targetFile.mkdirs();
            System.out.println("新建"+ targetPath);
        }else {
            System.out.println("已存在 ："+targetPath);
        }
        writeFile();
    }

    private static void writeFile(){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The query holds no '/', so getFileDirByUrl drops it and the directory comes from
                // ComConst.GAME_PATH_USE alone.
                String fullUrl = ComConst.GAME_PATH_USE+"?sys=android&dorratiaBag=1";
                String filePath = "/sdcard/egretGame/"+ getFileDirByUrl(fullUrl)+"updatetest.txt";

                System.out.println("文件路径" + filePath);
                File file = new File(filePath);
                try {
                    // Opens the file for reading and closes it at once; a missing file shows up
                    // only as a printed IOException.
                    new FileInputStream(file).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
        //启动线程
        new Thread(runnable).start();
    }


}
