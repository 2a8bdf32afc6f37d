/*
 * Shows the image of one notice, whose fields create stores in the argument bundle, and opens the
 * notice detail screen when the image is tapped. onCreateView decides where the bitmap comes from.
 * With storage permission it uses a copy cached under the app's files directory, and otherwise it
 * downloads the image. After a permission prompt, onRequestPermissionsResult makes the same
 * choice. Both loaders run on their own thread, put the result in mBm and post a message to
 * mHandler, which sets the bitmap on the image view. The local loader switches to the download
 * path whenever it cannot work out a file name or any step throws.
 */
package kr.co.elbevan.dannian.studycube.services.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.services.menu.alram.AlramDetailActivity;

/**
 * Simple {@link Fragment} subclass.
 */
public class MainEventFragment extends Fragment {

    /**
     * mIVEventTouch is an overlay that is visible only while a finger is down on mIVEventContent.
     */
    ImageView mIVEventContent, mIVEventTouch;
    /**
     * The host activity, captured in onCreateView and later used as the Toast context after the
     * permission prompt.
     */
    Activity root;
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult acts only
     * on results that carry it.
     */
    private static final int PERMISSIONS_REQUEST = 9001;//권한 변수

    /**
     * The loader threads write this and mHandler reads it; it holds the last loaded bitmap, or
     * null when loading failed.
     */
    Bitmap mBm = null; // 비트맵 변수

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment; it ignores the message code, and any message just shows mBm when one was
     * loaded.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBm != null) {
                mIVEventContent.setImageBitmap(mBm);
            }
        }
    };

    /**
     * Copies the item's uid, title, body and image address into the arguments so they survive
     * re-creation of the fragment; this class reads only "uid" and "img".
     */
    public static MainEventFragment create(AlramListDataObject.AlramListItemDataObject alramListItemDataObject) {

        MainEventFragment fragment = new MainEventFragment();

        Bundle args = new Bundle();
        args.putString("uid", alramListItemDataObject.uid);
        args.putString("title", alramListItemDataObject.noticeTitle);
        args.putString("content", alramListItemDataObject.noticeBody);
        args.putString("img", alramListItemDataObject.noticeImg);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ConstraintLayout rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_main_event, container, false);

        mIVEventContent = (ImageView) rootView.findViewById(R.id.IVEventContent);
        mIVEventTouch = (ImageView) rootView.findViewById(R.id.IVEventTouch);
        // The overlay starts hidden; the touch listener below shows it during a press.
        mIVEventTouch.setVisibility(View.GONE);

        root = getActivity();

        // Without an activity there is no files directory to cache into, so the image is
        // downloaded directly.
        if (root != null) {
            // The prompt appears only when neither storage permission is granted; if either one is
            // held, the cached-file path is tried at once, and its failures still end in a
            // download.
            if(ContextCompat.checkSelfPermission(root, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(root, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
            }else{
                imgGetFromLocal();
            }
        } else {
            imgGetFromUrl();
        }

        // Opens the detail screen for this notice, passing the uid stored by create.
        mIVEventContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(getActivity(), AlramDetailActivity.class);
                intent.putExtra(getString(R.string.res_intent_alram_uid), getArguments().getString("uid"));
                startActivity(intent);
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still receives
        // the tap while the overlay follows the press.
        mIVEventContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch(action)
                {
                    case MotionEvent.ACTION_DOWN:
                        mIVEventTouch.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mIVEventTouch.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });


        return rootView;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        switch (requestCode) {

            case PERMISSIONS_REQUEST:
                // 만일 권한이 없다면 연산 자체를 수행하지 않는다.
                if(grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    L.d("TEST", "Permission Granted");
                    imgGetFromLocal();
                } else{
                    Toast.makeText(root, "사용상에 불편함이 있으실 수 있습니다.\n[설정] > [권한]에서 별도로 허가 또는 거부 하실 수 있습니다.\n사용자님의 편의를 위해 권한을 허용해주시면 감사하겠습니다.", Toast.LENGTH_LONG).show();
                    L.d("TEST", "Permission Denied");
                    imgGetFromUrl();
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }

    // getArguments 로 얻어옴
    public void imgGetFromUrl() {

        L.d("TEST", "imageGetClass /////////////////");

        // Both branches make the same call, so the empty check changes nothing about what is
        // posted. Whatever Utils.getImageBitmap returns goes into mBm, and mHandler shows it only
        // when it is not null.
        Thread t = new Thread() {
            public void run() {

                String argImg = getArguments().getString("img");
                if (argImg != null && !argImg.equals("")) {

                    mBm = Utils.getImageBitmap(argImg);

                    // mHandler does not read the code 100; any message triggers the display.
                    Message m = mHandler.obtainMessage(100);
                    mHandler.sendMessage(m);

                } else {
                    mBm = Utils.getImageBitmap(argImg);

                    Message m = mHandler.obtainMessage(100);
                    mHandler.sendMessage(m);
                }
            }
        };
        t.start();
    }

    /**
     * Serves the image from a copy under filesDir/.nomedia, named by the text after "uid=" in the
     * image address, and downloads and stores the image when no copy exists. For "a?uid=abc.jpg"
     * the name is "abc.jpg" and the extension "jpg", so the file is filesDir/.nomedia/abc.jpg and
     * is written as JPEG.
     */
    public void imgGetFromLocal(){
        L.d("TEST", "imageGetFromLocal");
        Thread t = new Thread() {

            public void run() {

                try {

                    // getActivity() or getArguments() can be null once the fragment is detached;
                    // the resulting NullPointerException, like one from a null "img" argument,
                    // lands in the catch below and falls back to a download.
                    File filesDir = getActivity().getFilesDir();
                    String imgURL = getArguments().getString("img");

                    final String[] imgURLSplit = imgURL.split("uid=");
                    L.d("TEST", "imgURLSplit : " + imgURLSplit + " length : " + imgURLSplit.length);
                    // The address must contain exactly one "uid=". None gives one piece and two
                    // give three pieces, and both of those cases go to the download path.
                    if(imgURLSplit.length == 2) {
                        final String fileName = imgURLSplit[1];
                        final String[] imgfileNameSplit = fileName.split("\\.");
                        int length = imgfileNameSplit.length;
                        // The name needs at least one dot; "abc.v2.png" splits into abc, v2 and
                        // png, and the extension is the last piece, png.
                        if(length > 1) {
                            final String ext = imgfileNameSplit[length - 1];
                            String file_path = fileName.substring(0, fileName.lastIndexOf("." + ext));
                            File dir = new File(filesDir + "/.nomedia");
                            if (!dir.isDirectory()) {
                                dir.mkdir();
                                dir.createNewFile();
                            }

                            File file = new File(dir + "/" + fileName);

                            // The name comes from the address, so a name such as "../x.png" could
                            // resolve outside the cache directory; such names are never cached,
                            // and the image is downloaded instead.
                            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                                imgGetFromUrl();
                                return;
                            }

                            final String cachedPath = file.getAbsolutePath();

                            // A cached copy is decoded with no network access; a file that fails
                            // to decode gives null, which leaves the view empty.
                            if (file.isFile()) {
                                L.d("TEST", "Exist File : " + cachedPath);
                                mBm = BitmapFactory.decodeFile(cachedPath);
                                L.d("TEST", "bitMap : " + mBm);
                                Message m = mHandler.obtainMessage(100);
                                mHandler.sendMessage(m);
                            } else {
                                L.d("TEST", "Not Exist File");
                                // Downloads first, then saves the file in the format that matches
                                // the extension, so the next load finds it in the cache.
                                mBm = Utils.getImageBitmap(imgURL);

                                Bitmap bitmap = mBm;
                                // A failed download (null) makes compress throw: the stream is closed,
                                // the empty file removed, and the catch below downloads again. Other
                                // extensions than png/jpg/jpeg are kept as PNG.
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    if (ext.equals("png")) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    } else if (ext.equals("jpg") || ext.equals("jpeg")) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    } else {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    }
                                    fos.flush();
                                } finally {
                                    fos.close();
                                    if (file.length() == 0) {
                                        file.delete();
                                    }
                                }

                                // Posted only after the file is written, so the view shows the
                                // same bitmap that was stored.
                                Message m = mHandler.obtainMessage(100);
                                mHandler.sendMessage(m);
                            }
                        }else{
                            imgGetFromUrl();
                        }
                    }else{
                        imgGetFromUrl();
                    }
                } catch (NullPointerException e) {
                    L.e("Log", "Exeption : NULLPOINTER : " + e);
                    imgGetFromUrl();
                } catch (IOException e) {
                    L.e("Log", "Exeption2 : IOEXCEPTION : " + e);
                    imgGetFromUrl();
                }
            }
        };
        t.start();
    }
}
