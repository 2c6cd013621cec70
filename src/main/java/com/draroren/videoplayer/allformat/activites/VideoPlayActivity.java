/*
 * Plays either a network stream or one local video picked from a list passed in the launching
 * intent, using an MxVideoPlayerWidget that calls back here for its delete and details menu items.
 * For local files, onCreate reads the video's pixel size with MediaMetadataRetriever into the
 * static width and height, then starts playback. When launched with "fromWindow", it seeks to a
 * saved position after a one-second delay. Delete looks up the file's MediaStore row by path and
 * removes it, falling back to a system consent request when a SecurityException is thrown. Each
 * dialog pauses the widget, and closing the details dialog or cancelling a delete resumes it.
 */
package com.draroren.videoplayer.allformat.activites;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jiajunhui.xapp.medialoader.bean.VideoItem;
import com.draroren.videoplayer.R;

import hb.xvideoplayer.MenuListener;
import hb.xvideoplayer.MxMediaManager;
import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.MxVideoPlayerWidget;
import hb.xvideoplayer.wegets.FontText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoPlayActivity extends AppCompatActivity implements MenuListener {
   String FolderId = "";
   /**
    * When true, onCreate seeks to the "cPostion" extra after playback starts.
    */
   public boolean fromWindow = false;
   /**
    * Set only on the local-file branch; both dialogs use it, and they return early for streams, so
    * it is set whenever they run.
    */
   Context mContext;
   String newtworkUrl;
   /**
    * Index into videoItemList taken from "videoIndex", defaulting to 0.
    */
   private int position;
   /**
    * Registered in onCreate and launched by delete when the user must approve removing a file.
    */
   private ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher;
   /**
    * Stays null for streams; the menu callbacks use that to tell the two modes apart.
    */
   public List<VideoItem> videoItemList;
   public MxVideoPlayerWidget videoPlayerWidget;
   /**
    * These are static, so a missing file or a stream leaves the values from the last probe in
    * place, starting at 0.
    */
   public static int width = 0;
   public static int height = 0;
   public boolean isfromStream = false;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // getSupportActionBar can return null; the resulting exception is caught and ignored.
      try {
         this.getSupportActionBar().hide();
      } catch (NullPointerException e) {
      }

      this.setContentView(R.layout.activity_video_play);
      Log.e("TAG", "onClick: " + VideoPlayActivity.class);
      Window window = this.getWindow();
      // setStatusBarColor needs these flags in order to take effect.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
      this.videoPlayerWidget = this.findViewById(R.id.mpw_video_player);
      this.isfromStream = this.getIntent().getBooleanExtra("isfromStream", false);
      if (this.isfromStream) {
         this.newtworkUrl = this.getIntent().getStringExtra("newtworkUrl");
         // A stream has no local file to probe, so a fixed 400 by 400 size is given.
         this.videoPlayerWidget.getvideoheighwidth(400, 400);
         this.videoPlayerWidget.startPlay(this.newtworkUrl, 2, this.newtworkUrl);
         this.videoPlayerWidget.setMenuListener(this);
         this.videoPlayerWidget.setActivity(this);
      } else {
         this.position = this.getIntent().getIntExtra("videoIndex", 0);
         this.fromWindow = this.getIntent().getBooleanExtra("fromWindow", false);
         this.FolderId = this.getIntent().getStringExtra("FolderId");
         // The list must arrive as a Serializable extra, and position must lie within it, or get
         // throws.
         this.videoItemList = (List<VideoItem>) this.getIntent().getSerializableExtra("VideoList");
         this.mContext = this;
         File videoFile = new File(this.videoItemList.get(this.position).getPath());
         // Probing is skipped when the file is missing.
         if (videoFile.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getAbsolutePath());
            // A missing value counts as 0.
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // parseInt throws NumberFormatException if the metadata is not a plain integer.
            width = widthText == null ? 0 : Integer.parseInt(widthText);
            height = heightText == null ? 0 : Integer.parseInt(heightText);
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotation;
            if (rotationText == null) {
               rotation = 0;
            } else {
               rotation = Integer.parseInt(rotationText);
            }

            // Values are joined without separators: rotation 90, width 1920 and height 1080 log as
            // 9019201080.
            Log.e("Rotation = ", "" + rotation + width + height);
            try {
               // release declares IOException, which is caught and ignored here.
               retriever.release();
            } catch (IOException e) {
            }
         }

         this.videoPlayerWidget.getvideoheighwidth(height, width);
         this.videoPlayerWidget.startPlay(this.videoItemList.get(this.position).getPath(), 2, this.videoItemList.get(this.position));
         this.videoPlayerWidget.setMenuListener(this);
         Log.e("TAG", "onCreate:fromWindow  " + this.fromWindow);
         this.videoPlayerWidget.setList(this.videoItemList, this.position);
         this.videoPlayerWidget.setActivity(this);
      }

      // The Activity Result API requires registration before the activity reaches STARTED, which
      // is why this happens in onCreate. The callback reads the result code but acts on nothing.
      this.deleteConsentLauncher = this.registerForActivityResult(
              new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                 public void onActivityResult(ActivityResult result) {
                    result.getResultCode();
                 }
              });
      if (this.fromWindow) {
         int seekPosition = this.getIntent().getIntExtra("cPostion", 0);
         Log.e("TAG", "onCreate:cPostion " + seekPosition);
         (new Handler()).postDelayed(new Runnable() {
            public final void run() {
               VideoPlayActivity.this.onCreateVideo(seekPosition);
            }
         }, 1000L);
      }

   }

   public void onCreateVideo(int seekPosition) {
      this.videoPlayerWidget.seekSong(seekPosition);
   }

   @Override
   public void onPause() {
      super.onPause();
      if (this.videoPlayerWidget.mCurrentState == 2) {
         this.videoPlayerWidget.onvideoPause();
      }
   }

   @Override
   public void onBackPressed() {
      // Playback is stopped and released before super finishes the activity.
      MxVideoPlayer.backPress();
      MxVideoPlayer.releaseAllVideos();
      super.onBackPressed();
   }

   /**
    * Key handling is left wholly to the widget, and its return value decides whether the event
    * counts as consumed.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return this.videoPlayerWidget.requestKeyDown(keyCode, event);
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return this.videoPlayerWidget.requestKeyUp(keyCode, event);
   }

   @Override
   public void onClickDelete(int position) {
      // A stream has no file to delete.
      if (this.videoItemList == null) {
         return;
      }
      // Pauses playback while the dialog is open.
      if (this.videoPlayerWidget != null) {
         this.videoPlayerWidget.onvideoPause();
      }
      final Dialog dialog = new Dialog(this.mContext, R.style.BottomDialogsApp);
      View deleteView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_delete_files, null);
      deleteView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dialog.dismiss();
            if (VideoPlayActivity.this.videoPlayerWidget != null) {
               VideoPlayActivity.this.videoPlayerWidget.onVideoResume(true);
            }
         }
      });
      deleteView.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dialog.dismiss();
            // Here position is this method's parameter, which shadows the field of the same name.
            deletFile(videoItemList.get(position).getPath());
         }
      });
      dialog.setContentView(deleteView);
      // Not cancelable, so only the two buttons close the dialog.
      dialog.setCancelable(false);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setGravity(Gravity.BOTTOM);
      dialog.show();
   }

   public void deletFile(String path) {
      Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      // The path is bound as a selection argument to the "?" placeholder and matched against the
      // DATA column; only the first matching row is used.
      Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null);
      if (cursor != null) {
         if (cursor.moveToFirst()) {
            // Appends the row id to the collection URI. For example, id 42 gives the content URI
            // ending in /42.
            Uri deleteUri = ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            delete(this.deleteConsentLauncher, deleteUri);
            Log.e("TAG", "deletFile: " + deleteUri);
         } else {
            Log.e("TAG", "deletFile:file not found ");
         }
         cursor.close();
      }
      // RESULT_OK is set and the activity finishes after the lookup in every case, including when
      // no row matched.
      setResult(RESULT_OK);
      finish();
   }

   // Deletes directly, or asks the user for consent when scoped storage refuses
   public void delete(ActivityResultLauncher<IntentSenderRequest> activityResultLauncher, Uri uri) {
      PendingIntent pendingIntent;
      ContentResolver contentResolver = getContentResolver();
      try {
         // When this succeeds, nothing more is done.
         contentResolver.delete(uri, null, null);
      } catch (SecurityException e) {
         // On API 30 and up, createDeleteRequest builds a system dialog that asks the user to
         // approve deleting the listed URIs.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> arrayList = new ArrayList<>();
            arrayList.add(uri);
            pendingIntent = MediaStore.createDeleteRequest(contentResolver, arrayList);
         } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !(e instanceof RecoverableSecurityException)) {
            pendingIntent = null;
         } else {
            // On API 29, the recoverable exception carries the intent that asks the user for
            // access.
            pendingIntent = ((RecoverableSecurityException) e).getUserAction().getActionIntent();
         }
         if (pendingIntent != null) {
            IntentSender intentSender = pendingIntent.getIntentSender();
            // The result comes back to the callback registered in onCreate.
            activityResultLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
         }
      }
   }

   @Override
   public void onClickDetails(int position) {
      // A stream has no file to show.
      if (this.videoItemList == null) {
         return;
      }
      showDetailsDialog(position);
   }

   public void showDetailsDialog(int postion) {
      if (this.videoPlayerWidget != null) {
         this.videoPlayerWidget.onvideoPause();
      }
      // File.lastModified returns 0 for a missing file, which would show the epoch date in the
      // device's time zone.
      String dateVideoCreated = DateFormat.format("MMM dd,yyyy", new Date(new File(this.videoItemList.get(postion).getPath()).lastModified())).toString();
      final Dialog dialog = new Dialog(this.mContext, R.style.BottomDialogsApp);
      View videoDetailsView = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_file_details, null);
      FontText tv_resolution = videoDetailsView.findViewById(R.id.tv_resolution);
      FontText tv_lastdate = videoDetailsView.findViewById(R.id.tv_lastdate);
      FontText tv_path = videoDetailsView.findViewById(R.id.tv_path);
      // The resolution comes from the MxMediaManager singleton rather than from the list item.
      Point videoSize = MxMediaManager.getInstance().getVideoSize();
      ((FontText) videoDetailsView.findViewById(R.id.tv_name)).setText("" + this.videoItemList.get(postion).getDisplayName());
      ((FontText) videoDetailsView.findViewById(R.id.tv_size)).setText("" + this.videoItemList.get(postion).getSize());
      // When no size is available, the resolution view keeps its layout text.
      if (videoSize != null) {
         tv_resolution.setText(videoSize.x + "x" + videoSize.y);
      }
      tv_lastdate.setText("" + dateVideoCreated);
      tv_path.setText("" + this.videoItemList.get(postion).getPath());
      // OK and cancel act the same way: close the dialog and resume playback.
      videoDetailsView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dialog.dismiss();
            if (VideoPlayActivity.this.videoPlayerWidget != null) {
               VideoPlayActivity.this.videoPlayerWidget.onVideoResume(true);
            }
         }
      });
      videoDetailsView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            dialog.dismiss();
            if (VideoPlayActivity.this.videoPlayerWidget != null) {
               VideoPlayActivity.this.videoPlayerWidget.onVideoResume(true);
            }
         }
      });
      dialog.setContentView(videoDetailsView);
      dialog.setCancelable(false);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setGravity(Gravity.BOTTOM);
      dialog.show();
   }
}
