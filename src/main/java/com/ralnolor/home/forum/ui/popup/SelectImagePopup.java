/*
 * Shows a full-screen popup letting the user take a photo or pick images from the album, then
 * opens PostActivity with the chosen image paths and the group id. Both pickers are launched from
 * the host fragment, so their results arrive there and must be passed on to handleActivityResult,
 * which maps request code 3 (camera) and 4 (album) to the same new-post screen.
 */
package com.ralnolor.home.forum.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.activity.PostActivity;
import com.ralnolor.home.support.popup.BasePopupWindow;
import com.ralnolor.home.support.album.Album;
import com.ralnolor.home.ui.callback.SafeClickListener;

import java.util.ArrayList;

public class SelectImagePopup extends BasePopupWindow {
    private Fragment fragment;
    private View takePhotoView;
    private View fromAlbumView;
    private ImageView closePopView;

    /**
     * Group id taken at construction and forwarded unchanged to PostActivity under the "gid"
     * extra.
     */
    private String gid;

    /**
     * The fragment is used both to launch the pickers and to start PostActivity, so it must stay
     * attached while the popup is in use.
     */
    public SelectImagePopup(Context context, Fragment fragment, String gid) {
        super(context);
        this.fragment = fragment;
        this.gid = gid;
    }

    @Override
    protected void initPopup() {
        setContentView(R.layout.popup_select_image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside do not close the popup; the close button or a picker result are the ways
        // it is dismissed.
        setOutsideTouchable(false);
    }

    @Override
    protected void initViews(View layoutView) {
        takePhotoView = findViewById(R.id.takephoto);
        fromAlbumView = findViewById(R.id.from_album);
        closePopView = (ImageView) findViewById(R.id.close_pop);

        takePhotoView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                openCamera();
            }
        });

        fromAlbumView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                openAlbum();
            }
        });

        closePopView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
    }

    private void openAlbum() {
        // Album results come back with request code 4, allowing at most 6 images in a 3-column
        // grid, with the in-album camera tile turned off.
        Album.album(fragment)
                .requestCode(4)
                .toolBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark))
                .navigationBarColor(ActivityCompat.getColor(getContext(), R.color.colorPrimaryDark))
                .selectCount(6)
                .columnCount(3)
                .camera(false)
                .start();
    }

    private void openCamera() {
        // Camera results come back with request code 3, the other case handled in
        // handleActivityResult.
        Album.camera(fragment)
                .requestCode(3)
                .start();
    }

    /**
     * The popup is dismissed on every result, including cancelled ones and unrelated request
     * codes; only RESULT_OK for code 3 or 4 opens the new-post screen.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        dismiss();
        switch (requestCode) {
            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> imagePathList = Album.parseResult(data);
                    Intent newPost = new Intent(getContext(), PostActivity.class);
                    // PostActivity reads the picked paths under "images" and the group under
                    // "gid"; both cases send the same extras.
                    newPost.putStringArrayListExtra("images", imagePathList);
                    newPost.putExtra("gid", gid);
                    fragment.startActivity(newPost);
                }
                break;
            }
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> imagePathList = Album.parseResult(data);
                    Intent newPost = new Intent(getContext(), PostActivity.class);
                    newPost.putStringArrayListExtra("images", imagePathList);
                    newPost.putExtra("gid", gid);
                    fragment.startActivity(newPost);
                }
                break;
            }
        }
    }
}
