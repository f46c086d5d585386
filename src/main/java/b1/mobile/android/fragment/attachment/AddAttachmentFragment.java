/*
 * Lets the user name a photo and attach it to a business object, either by uploading it or by
 * storing it locally. `onCreate` reads the object type, key, attachment entry and image path from
 * the arguments. `onCreateView` decodes the image, scales it, fixes its orientation and shows it;
 * the Save menu item is enabled only while the name field is non-empty. `save` checks the name,
 * encodes the image as a Base64 PNG, and then either appends a local `AttachmentLine` or calls
 * `add`/`update` on `uploadAttachment` with this fragment as listener. The success and failure
 * callbacks end that flow. `setAttachment` supplies the existing attachment that the duplicate
 * checks and the local path read.
 */
package b1.mobile.android.fragment.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import app.mobile.annotation.ClassInfo;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.DateUtils;
import app.mobile.util.FileSaver;
import app.mobile.util.Logger;
import app.mobile.util.MessageUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

@ClassInfo(description="getTitle")
public class AddAttachmentFragment extends Fragment implements DataAccessListener {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, compared against the raw PNG bytes before Base64
     * encoding.
     */
    private final long maxFileSize = 1024 * 1024 * 50;// Upload Attachment limit size 50MB
    private ImageView imageView;
    protected View progressIndicator = null;
    protected int loadCount = 0;
    private EditText nameInput;
    protected Attachment attachment;
    /**
     * Request object filled in `onCreate` and `save`, then handed to `dataChangeListener` on both
     * the local and the uploaded path.
     */
    private UploadAttachment uploadAttachment = new UploadAttachment();
    private IDataChangeListener dataChangeListener = null;
    /**
     * From the "image_path" argument; `loadBitmap` decodes this file and `correctOrientation`
     * reads its EXIF data again.
     */
    private String imagePath;
    private Bitmap bitmap;
    private MenuItem saveItem;

    /**
     * The listener is told of each saved attachment, both in `saveAndNotify` and in
     * `onDataAccessSuccess`.
     */
    public AddAttachmentFragment(IDataChangeListener onDataChangeListener) {
        dataChangeListener = onDataChangeListener;
    }

    /**
     * Steps run in order: decode, scale, rotate. If `decodeFile` returns null, `scaleBitmap`
     * throws, the error is logged and `bitmap` stays null, so `save` later returns at once.
     */
    private void loadBitmap(String imageFullPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(imageFullPath, options);
            scaleBitmap();
            correctOrientation();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
    }

    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.add_attachment, null);
    }

    /**
     * Only 90, 180 and 270 degree EXIF orientations are handled; normal, flipped or missing values
     * leave the bitmap unchanged.
     */
    public void correctOrientation() {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBitmap(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBitmap(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBitmap(270);
                    break;
            }
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Rotation through `createBitmap` yields a new bitmap; at 90 or 270 degrees width and height
     * swap.
     */
    public void rotateBitmap(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap
                (bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void setAttachment(Attachment attachmentObject) {
        attachment = attachmentObject;
    }

    /**
     * Fits the bitmap into a 1024 box while keeping its ratio: 3000x2000 (ratio 1.5) becomes
     * 1024x682, 2000x3000 becomes 682x1024, and 1500x1500 becomes 1024x1024. An image within 1024
     * on both sides is still passed through `createScaledBitmap` at its own size.
     */
    public void scaleBitmap() {
        int reqWidth = 1024;
        int reqHeight = 1024;
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        float aRatio = width / height;
        // Define width and height
        float srcWidth = width;
        float srcHeight = height;
        if (height > reqHeight || width > reqWidth) {
            if (aRatio < 1) {
                // portrait orientation
                srcWidth = reqHeight * aRatio;
                srcHeight = reqHeight;
            } else if (aRatio > 1) {
                // landscape orientation
                srcHeight = reqHeight / aRatio;
                srcWidth = reqWidth;
            } else { // squareBitmap scaling
                srcHeight = reqHeight;
                srcWidth = reqWidth;
            }
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) srcWidth, (int) srcHeight, false);
    }

    /**
     * Called on each text change to decide whether Save is enabled.
     */
    protected boolean hasFileName() {
        return !nameInput.getText().toString().isEmpty();

    }

    /**
     * Local-save path: the listener is notified first, then the bitmap is written under the ".png"
     * file name.
     */
    public void saveAndNotify() {

        dataChangeListener.onDataChanged(uploadAttachment, this);
        FileSaver.saveBitmap(uploadAttachment.fileName, bitmap);

    }

    /**
     * Empty hook called after a local save.
     */
    public void onAttachmentSaved() {

    }

    public void save() {
        if (bitmap == null) {
            return;
        }
        // The trimmed name may not contain '.', so a name like "a.b" is rejected, and the
        // extension is always the ".png" added below.
        String fileName = nameInput.getText().toString().trim();
        String illegalString = "\"" + "." + "," + "~" + "!" + "#" + "$" + "%" + "^" + "&" + "*" + "(" + ")" + "<" + ">"
                + "?" + "|" + "。" + "，" + "/";
        char[] arrayIllegalString = illegalString.toCharArray();

        for (char illegal : arrayIllegalString) {
            if (fileName.indexOf(illegal) >= 0) {
                MessageUtils.showMessage(getActivity(), R.string.ILLEGAL_CHARACTER);
                return;
            }
        }

        // Duplicate checks compare the name without ".png" against `line.fileName`.
        uploadAttachment.fileName = fileName + ".png";

        if (FeatureFlags.isSameAttachmentFileNameEnabled() == false) {
            // When the same attachment file name is permitted, duplicate names are not checked
            if (SystemServices.isNetworkAvailable() && attachment != null && attachment.Lines != null) {
                for (AttachmentLine line : attachment.Lines) {
                    if (fileName.equals(line.fileName)) {
                        MessageUtils.showMessage(getActivity(), R.string.FILE_ALREADY_EXIST);
                        return;
                    }
                }
            }

            // Offline, an attachment with `AbsoluteEntry` 0 only blocks a name already used by a
            // line with the same `scIdForDivAtt`; otherwise any line with the same name blocks it.
            if (!SystemServices.isNetworkAvailable()) {
                if (attachment.AbsoluteEntry == 0) {
                    if (attachment != null && attachment.Lines != null) {
                        for (AttachmentLine line : attachment.Lines) {
                            if (fileName.equals(line.fileName)
                                    && line.scIdForDivAtt.longValue() == attachment.scIdForDivAtt.longValue()) {
                                MessageUtils.showMessage(getActivity(), R.string.FILE_ALREADY_EXIST);
                                return;
                            }
                        }
                    }
                }
                else if (attachment.Lines != null) {
                    for (AttachmentLine line : attachment.Lines) {
                        if (fileName.equals(line.fileName)) {
                            MessageUtils.showMessage(getActivity(), R.string.FILE_ALREADY_EXIST);
                            return;
                        }
                    }
                }
            }
        }

        // Save stays disabled from here on; only `onDataAccessFailed` enables it again.
        saveItem.setEnabled(false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Size is checked on the PNG bytes; Base64 adds about a third on top of that.
        if (bytes.length > maxFileSize) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtil.getStringById(R.string.ATTACHMENT),
                    ResourceUtil.getStringById(R.string.ILLEGAL_PICTURE_SIZE), null);
            // An oversized image is not stored: the preview and name are cleared and the fragment
            // leaves the back stack.
            imageView.setImageBitmap(null);
            nameInput.setText(null);
            getFragmentManager().popBackStack();
        } else {
            // `Base64.DEFAULT` inserts line breaks into the encoded text.
            byte[] encoded = Base64.encode(bytes, Base64.DEFAULT);
            uploadAttachment.file = new String(encoded, Charset.forName("UTF-8"));{
                progressIndicator.setVisibility(View.VISIBLE);
                // The local path is taken when offline or when the attachment was loaded from
                // SQLite; the new line is stamped with the current date and "false" as its
                // offline-submitted marker.
                if (!SystemServices.isNetworkAvailable() || attachment.isGetFromSQLite()) {
                    AttachmentLine attLine = new AttachmentLine();
                    attLine.AbsoluteEntry = attachment.AbsoluteEntry;
                    attLine.fileName = fileName;
                    attLine.fileExtension = "png";
                    attLine.isOfflineSubmitted = "false";
                    Date date = new Date();
                    attLine.date = DateUtils.dateFormat.format(date);

                    // Only an attachment not yet on the server (`AbsoluteEntry` 0) passes its
                    // `scIdForDivAtt` to the line, matching the offline duplicate check above.
                    if (attachment.AbsoluteEntry == 0) {
                        attLine.scIdForDivAtt = attachment.scIdForDivAtt;
                    }

                    if (attachment.Lines == null) { // Lines may still be null here
                        attachment.Lines = new ArrayList<AttachmentLine>();
                    }

                    attachment.Lines.add(attLine);
                    saveAndNotify();
                    onAttachmentSaved();
                } else {
                    // `update` is used when `onCreate` stored an entry (att_entry > 0), `add`
                    // otherwise; the result arrives through the data-access callbacks.
                    if (uploadAttachment.attachmentEntry != null && !uploadAttachment.attachmentEntry.isEmpty()) {
                        uploadAttachment.update(this);
                    } else {
                        uploadAttachment.add(this);
                    }

                }
            }
        }
    }

    public String getTitle() {
        return ResourceUtil.getStringById(R.string.ATTACHMENTS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        uploadAttachment.businessObjectType = getArguments().getString("businessObjectType");
        uploadAttachment.businessObjectKey = getArguments().getString("businessobjectcode");
        // `getLong` gives 0 when "att_entry" is absent, which leads to an empty `attachmentEntry`
        // and an unset `absoluteEntry`.
        long attEntry = getArguments().getLong("att_entry");
        if (attEntry > 0) {
            uploadAttachment.attachmentEntry = String.valueOf(attEntry);
            uploadAttachment.absoluteEntry = String.valueOf(attEntry);
        } else {
            uploadAttachment.attachmentEntry = "";
        }
        imagePath = bundle.getString("image_path");
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataAccess) {
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        // On a successful upload: hide the spinner, notify the listener, write the bitmap locally
        // and leave the screen.
        progressIndicator.setVisibility(View.GONE);
        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
        dataChangeListener.onDataChanged(uploadAttachment, this);
        FileSaver.saveBitmap(uploadAttachment.fileName, bitmap);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable reason) {
        // An `InternalServerError` is shown as an alert with its message; other failures go to the
        // `BaseActivity`'s data listener. Either way the spinner hides and Save is enabled for a
        // retry.
        if (InternalServerError.class.isInstance(reason)) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR), reason.getMessage(), null);
        } else if (getActivity() != null && BaseActivity.class.isInstance(getActivity())) {
            ((BaseActivity) getActivity()).getDataListener().onDataAccessFailed(dataAccess, reason);
        }
        progressIndicator.setVisibility(View.GONE);
        saveItem.setEnabled(true);
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataAccess) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater);
        int titleColor = AppContext.getInstance().getColorScheme().getTitleColor();

        // A title color of 0 leaves the title background unchanged.
        if(titleColor != 0 && contentView.findViewById(R.id.title)!=null){
            contentView.findViewById(R.id.title).setBackgroundColor(ResourceUtil.getColor(titleColor));
        }

        nameInput = (EditText) contentView.findViewById(R.id.imageName);
        nameInput.setFocusable(true);
        nameInput.setHint(ResourceUtil.getStringById(R.string.PHOTO_NAME));
        nameInput.requestFocus();


        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates `hasFileName`, so clearing the field disables Save again.
                saveItem.setEnabled(hasFileName());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageView = (ImageView) contentView.findViewById(R.id.image);
        // The bitmap must be loaded before it is set on the image view; `imagePath` was set in
        // `onCreate`.
        loadBitmap(imagePath);
        imageView.setImageBitmap(bitmap);
        progressIndicator = contentView.findViewById(R.id.indicator);
        loadCount = 0;

        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared so Save is the only item; it starts disabled until a name is typed.
        menu.clear();
        saveItem = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveItem.setEnabled(false);
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                save();
                return false;
            }
        });
    }
}
