/*
 * Plays a word's pronunciation: playPronunciation reads the word's rows from the bundled
 * dictionary database on a background thread, extracts the audio name from the rebuilt content and
 * posts it to playHandler. The handler signs a CDN URL with an MD5 auth key and plays it with a
 * new MediaPlayer. what 1 selects the Latvian MP3 path and what 2 the Chinese WAV path.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.cn.zennetro.xinhua_latuo.utils.db.AssetsDatabaseManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

public class VoicePronUtils {
    private SQLiteDatabase database;
    private AssetsDatabaseManager assetsDatabaseManager;
    private final int latviaMessage;
    private final int chineseMessage;

    public VoicePronUtils(){
        assetsDatabaseManager = AssetsDatabaseManager.getManager();
        // This one handle is shared by every thread playPronunciation starts on this instance.
        database = assetsDatabaseManager.getDatabase("lvdict.db");
        latviaMessage=1;
        chineseMessage=2;
     // Handler() binds to the looper of the thread running this constructor, so construct it on a
     // looper thread. Playback starts there; the player prepares asynchronously and is released
     // when it has played.
     playHandler=  new Handler(){
         @Override
         public void handleMessage(@NonNull Message msg) {
           int what=msg.what;
           if(what==latviaMessage){
              try {
                  String mCurrentTimeStamp = System.currentTimeMillis() + "";
                  // The first 10 digits of the millisecond clock give whole seconds while that
                  // value has 13 digits.
                  String mCurrentTime = mCurrentTimeStamp.substring(0, 10);
                  // The signed string joins path, seconds, the fixed 0-0 fields and the resource
                  // version with dashes; its hex MD5 becomes auth_key, sent as seconds-0-0-hash.
                  byte[] md5 = DigestUtils.md5("/latvia/" + msg.obj + ".mp3" + "-" + mCurrentTime + "-0-0-" + MyUrl.latviaResourceVersion);
                  String auth_key = HexUtil.bytesToHex(md5);
                  MediaPlayer audioPlayer = new MediaPlayer();
                  audioPlayer.setDataSource(MyUrl.cdnLatviaBaseUrl + msg.obj + ".mp3" + "?auth_key=" + mCurrentTime + "-0-0-" + auth_key);
                  // Playback starts only after asynchronous preparation, and the player is
                  // released on completion since no reference to it is kept.
                  audioPlayer.setOnPreparedListener(MediaPlayer::start);
                  audioPlayer.setOnCompletionListener(MediaPlayer::release);
                  audioPlayer.prepareAsync();
              }catch (Exception exception){
                  exception.printStackTrace();
              }
           }else if(what==chineseMessage){
        //拼接音频播放地址
               try {
                   String mCurrentTimeStamp = System.currentTimeMillis() + "";
                   String mCurrentTime = mCurrentTimeStamp.substring(0, 10);
                   // Same signing as the Latvian branch with the chinese path and .wav, still
                   // using latviaResourceVersion.
                   byte[] md5 = DigestUtils.md5("/chinese/" + msg.obj + ".wav" + "-" + mCurrentTime + "-0-0-" + MyUrl.latviaResourceVersion);
                   String auth_key = HexUtil.bytesToHex(md5);
                   MediaPlayer audioPlayer = new MediaPlayer();
                   audioPlayer.setDataSource(MyUrl.cdnChineseBaseUrl + msg.obj+".wav"+ "?auth_key=" + mCurrentTime + "-0-0-" + auth_key);
                   audioPlayer.setOnPreparedListener(MediaPlayer::start);
                   audioPlayer.setOnCompletionListener(MediaPlayer::release);
                   audioPlayer.prepareAsync();
               }catch (Exception exception){
                   exception.printStackTrace();
               }
           }
         }
     };

        }

    public Handler playHandler;
    public void playPronunciation(String refId,String tableName){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newRefId = refId;
                String content = null;
                // 表名无法参数化，refid 通过参数绑定
                String sql = "SELECT * FROM " + tableName + " WHERE refid = ? ORDER BY rowid";
                Cursor cursor = database.rawQuery(sql, new String[]{newRefId});
                // Rows come in rowid order; each is hex-decoded and rebuilt by the table's
                // builder, and content and newRefId end up holding only the last row's values.
                cursor.moveToFirst();
                /*循环遍历元素*/
                String wordDetail;
                while (!cursor.isAfterLast()) {
                    newRefId = cursor.getString(cursor.getColumnIndex("refid"));
                    String privateContent = cursor.getString(cursor.getColumnIndex("content"));
                    privateContent = HexUtil.hexToString(privateContent);
                    if (tableName.equals("lvmain")) {
                        wordDetail = CommonContentStringUtils.buildLvContent(newRefId, privateContent);
                    } else {
                        wordDetail = CommonContentStringUtils.buildCnContent(newRefId, privateContent);
                    }
                    content = wordDetail;
                    cursor.moveToNext();
                }
                if (tableName.equals("lvmain")) {
                    // Takes the text between playAudio( and the next ), with no nested
                    // parentheses, so playAudio(abc) yields abc.
                    String pronun = findFirstMatch(content, "(?<=playAudio\\()[^\\(\\)]+(?=\\))");
                    Message msg=Message.obtain();
                    msg.obj=pronun;
                    msg.what=latviaMessage;
                    playHandler.sendMessage(msg);
                } else {
                    // 将单引号替换为空字符串
                    String pronun = findFirstMatch(content, "(?<=playCnAudio\\()[^\\(\\)]+(?=\\))")
                            .replace("'", "");
                    Message msg=Message.obtain();
                    msg.obj=pronun;
                    msg.what=chineseMessage;
                    playHandler.sendMessage(msg);

                }
            }
        }).start();

    }
    /**
     * Returns the first match or an empty string, so a missing audio call still posts a message
     * with an empty name.
     */
    private String  findFirstMatch(String text, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }
}
