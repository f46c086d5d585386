/*
 * Shows the lines of one attachment record as a list, lets the user add a photo from the gallery
 * or the camera, and opens or downloads a tapped file. onCreate reads the module, entry and
 * attachment id from the arguments. getData loads the shared Attachment object, and a successful
 * load rebuilds the list items through buildSource. The add menu item shows a dialog whose buttons
 * start the gallery picker or the camera. onActivityResult turns the result into a file path and
 * hands it to AddAttachmentFragment, which reports back through onDataChanged. Tapping an item
 * checks storage permission, then opens the local file or downloads it first with the
 * DownloadAttachment object.
 */
package b1.mobile.android.fragment.attachment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.android.AppContext;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import app.mobile.android.fragment.CameraCallback;
import app.mobile.android.fragment.CameraLauncher;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.dao.GreenDaoNoDataException;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.DownloadAttachment;
import b1.mobile.mbo.attachment.UploadAttachment;
import app.mobile.util.DialogBuilder;
import app.mobile.util.FileSaver;
import app.mobile.util.FileUtils;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.MessageUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.io.File;

@ClassInfo(description = "getTitle")
public class AttachmentListFragment extends DataAccessListFragment2 implements IDataChangeListener, CameraCallback {
    
    /**
     * Keys for the arguments Bundle read in onCreate; ATTACHMENT_ENTRY is also written into the
     * Bundle passed to the add-attachment screen.
     */
    public static final String MODULE_NAME = "module";
    public static final String MODULE_ENTRY = "entry";
    public static final String ATTACHMENT_ENTRY = "att_entry";
    public static final String IS_EDITABLE = "isEditable";
    public static final String BROADCAST_NAME = "broadcast";
    /**
     * Request codes for startActivityForResult. onActivityResult compares only against PICK_PHOTO,
     * so any other successful code is handled as a camera result.
     */
    final static int TAKE_PHOTO = 0;
    final static int PICK_PHOTO = 1;
    protected GenericListAdapter listAdapter;
    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection;
    /**
     * Loaded by getData and again by onDataChanged. Its Lines feed buildSource, and its
     * AbsoluteEntry is copied into downloads and into the add-attachment Bundle.
     */
    protected Attachment attachment = new Attachment();
    /**
     * One object is reused for every download. Its fields are overwritten before each get call,
     * and onDataAccessSuccess recognises it by identity.
     */
    protected DownloadAttachment downloadatt = new DownloadAttachment();
    protected boolean isEditable = true;
    protected String moduleName;
    protected String moduleEntry;
    protected String notifyModule;
    /**
     * True when the attachment entry argument is empty, in which case the attachment id is set to
     * 0.
     */
    protected boolean isAttachmentInvalid = false;
    /**
     * Content view of the add-photo dialog; it and the dialog are rebuilt by initActionView each
     * time the fragment view is created.
     */
    View attachmentAction;
    Dialog dialog;

    /**
     * initial listItemCollection and adapter
     */
    public AttachmentListFragment() {
        // The adapter is given this collection, and buildSource refills that same collection.
        listItemCollection = new SimpleListItemCollection<AttachmentListItemDecorator>();
        listAdapter = new GenericListAdapter(listItemCollection);
    }

    public String getTitle() {
        return ResourceUtil.getStringById(R.string.ATTACHMENTS);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_customized_listview, null);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before onCreate runs, because every value here is read from them.
        moduleName = getArguments().getString(MODULE_NAME);
        moduleEntry = getArguments().getString(MODULE_ENTRY);
        String attachmentEntry = getArguments().getString(ATTACHMENT_ENTRY);
        isAttachmentInvalid = StringUtils.isEmpty(attachmentEntry);

        // With no attachment yet and a network available, the inherited isLoaded flag is set, so
        // the list starts out as loaded and empty.
        if (isAttachmentInvalid && SystemServices.isNetworkAvailable()) {
            isLoaded = true;
        }

        // Example: the entry "123" gives AbsoluteEntry 123, and an empty entry gives 0. The entry
        // is parsed with Long.valueOf.
        attachment.AbsoluteEntry = (isAttachmentInvalid ? 0 : Long.valueOf(attachmentEntry));
        notifyModule = getArguments().getString(BROADCAST_NAME);

        // Defaults to true when the key is absent.
        isEditable = getArguments().getBoolean(IS_EDITABLE, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only editable lists get a menu. createOptionsMenu clears the menu right after inflation,
        // so only its single add item remains unless a subclass overrides it.
        if (isEditable()) {
            inflater.inflate(R.menu.attachment_menu, menu);
            menu.setGroupVisible(1, isMenuVisibled());
            createOptionsMenu(menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pairs with the isLoaded case in onCreate: nothing is fetched, so the empty view is shown
        // at once.
        if (isAttachmentInvalid && SystemServices.isNetworkAvailable()) {
            showEmptyView();
        }
        initActionView();
        return view;
    }

    /**
     * init action dialog view
     */
    private View initActionView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        attachmentAction = inflater.inflate(R.layout.fragment_attachment_list_action, null);
        // The dialog is built before the buttons are wired, because the cancel listener reads the
        // dialog field when it is clicked.
        dialog = new DialogBuilder().build(getActivity(), attachmentAction);
        if (attachmentAction != null) {
            Button choosePhotobtn = (Button) attachmentAction.findViewById(R.id.choosePhoto);
            if (choosePhotobtn != null) {
                choosePhotobtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        choosePhoto();
                    }
                });
            }

            Button takePhotobtn = (Button) attachmentAction.findViewById(R.id.takePhoto);
            if (takePhotobtn != null) {
                takePhotobtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
            }

            Button cancelButton = (Button) attachmentAction.findViewById(R.id.dialog_cancel);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        return attachmentAction;
    }
    
    /**
     * Only RESULT_OK is handled. Gallery results carry a file or content Uri, while the camera
     * writes its photo to the temp file from CameraLauncher.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String filePath = null;
        if (requestCode == PICK_PHOTO) {
            if (data == null) {
                Logger.warn("Data is null");
                return;
            }
            Uri _uri = data.getData();
            String scheme = _uri.getScheme();
            // A file Uri already carries the path.
            if (scheme.equals("file")) {
                filePath = _uri.getPath();

            } else {
                if (scheme.equals("content")) {
                    // For a content Uri the path comes from the media store DATA column. Only the
                    // first row is read, and the add screen opens only if that path is an existing
                    // file.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(_uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        String imagepath = null;
                        if (cursor.moveToFirst()) {
                            int column_index = 0;
                            imagepath = cursor.getString(column_index);
                        }
                        cursor.close();
                        if (imagepath != null) {
                            File file = new File(imagepath);
                            if (file.exists()) {
                                openAddAttachmentFragment(imagepath);
                            }
                        }
                    }
                }
                // This return covers content and every other scheme, so the shared open call at
                // the end runs only for file Uris and camera results.
                return;
            }
        } else {
            filePath = CameraLauncher.getTempPhotoFile().getPath();
        }
        // open add attachment fragment by file path
        openAddAttachmentFragment(filePath);
    }

    @Override
    public void afterCameraOpened() {
        // Closes the add-photo dialog once the camera has been opened.
        dialog.dismiss();
    }

    /**
     * build attachment
     */
    protected void buildSource() {
        // The collection is cleared first so repeated loads do not duplicate items; each line
        // becomes one decorator, in the order of Lines.
        listItemCollection.clear();

        for (AttachmentLine line : attachment.Lines) {
            AttachmentListItemDecorator decorator = new AttachmentListItemDecorator(line);
            listItemCollection.addItem(decorator);
        }
    }

    /**
     * user choose picture from system photo album
     */
    protected void choosePhoto() {
        // The picker is started before the dialog is closed.
        pickPhoto();
        dialog.dismiss();
    }

    /**
     * create menu items for attachment list
     */
    protected void createOptionsMenu(Menu menu) {
        // Removes anything inflated from the menu resource, then adds one add item with id 0 that
        // opens the add-photo dialog.
        menu.clear();
        if (isEditable()) {
            MenuItem menuItem = menu.add(0, 0, 0, ResourceUtil.getStringById(R.string.COMMON_ADD));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.icon_add);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    dialog.show();
                    // Returning false does not mark the click as handled here, so normal menu
                    // handling can still see it.
                    return false;
                }
            });
        }
    }

    protected boolean isEditable() {
        return isEditable;
    }

    /**
     * display error message
     */
    protected void displayErrorMessage() {
        // Skipped when the fragment is detached; otherwise the host is cast to BaseActivity to
        // show the alert.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showAlert(ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR),
                    ResourceUtil.getStringById(R.string.FAILED_TO_ADD_ATTACHMENT), null);

        }
    }

    /**
     * get attachment dataAccess
     */
    @Override
    protected CancellableDataAccess getBusinessObject() {
        return attachment;
    }

    /**
     * get attachment list adapter
     */
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * get data
     */
    @Override
    protected void getData() {
        if (!isAttachmentInvalid) {
            SystemServices.isNetworkAvailable();

        }
        // Loads into the shared attachment object; onDataAccessSuccess then rebuilds the list from
        // its Lines.
        attachment.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * whether add menu is visible
     */
    protected boolean isMenuVisibled() {
        // Subclasses can return false to hide menu group 1 of the inflated menu.
        return true;
    }

    /**
     * ketch event related to attachment list
     * @param item
     */
    protected void onAttachmentClick(final AttachmentLine item) {
        // There are three cases. An unsupported type shows a message. A supported file not yet on
        // disk starts a download. A file already on disk offers a fresh download when online and
        // is opened directly when offline.
        File file = FileSaver.fileAt(item.getFullName());
        if (!FileUtils.isDocumentFile(file)) {
            openFileWithNotSupportTypeMessage();
        } else if (!file.exists()) {
            // The shared download object is reset with setDownloaded(false), and this fragment is
            // passed as the listener for the result.
            downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
            downloadatt.filename = item.getFullName();
            downloadatt.setDownloaded(false);
            downloadatt.get(this);
        } else {
            if(SystemServices.isNetworkAvailable()) {
                    AlertDialogFragment.AlertDialogParams params = new AlertDialogFragment.AlertDialogParams();
                    params.title = ResourceUtil.getStringById(R.string.MESSAGE);
                    params.message = ResourceUtil.getStringById(R.string.DOWNLOAD_AGAIN);
                    params.positiveListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            downloadatt.AbsoluteEntry = attachment.AbsoluteEntry;
                            downloadatt.filename = item.getFullName();
                            downloadatt.setDownloaded(false);
                            downloadatt.get(AttachmentListFragment.this);
                        }
                    };
                    params.negativeListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the new download opens the copy already on disk.
                            openFile(file);
                        }
                    };
                    params.showNegativeButton = true;
                    ((BaseActivity)getActivity()).showDialogFragment(AlertDialogFragment.newInstance(params));
            } else {
                openFile(file);
            }
        }
    }

    /**
     * get data success event
     * @param dataAccess
     */

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {

        // The base handler runs first. Two data access objects share this callback, so each source
        // is told apart by identity.
        super.onDataAccessSuccess(dataAccess);
        if (attachment == dataAccess) {
            buildSource();
        } else if (downloadatt == dataAccess) {
            showIndicator(false);
            // Hides the progress indicator before opening the downloaded file.
            openAttachment(downloadatt);
        }

    }

    /**
     * data changed when user add a attachment
     * @param source
     * @param extra
     */
    @Override
    public void onDataChanged(Object source, Object extra) {
        // Only uploads update the record. If there was no attachment before (id 0), a local
        // broadcast under the notify name tells the owning module. When online, the id from the
        // upload is then loaded.
        if (source instanceof UploadAttachment) {
            if (attachment.AbsoluteEntry == 0 && !notifyModule.isEmpty()) {
                Intent broadcastIntent = new Intent(notifyModule);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(broadcastIntent);
            }

            if (SystemServices.isNetworkAvailable()) {
                // Switching the id makes the following get load the newly created attachment
                // record.
                attachment.AbsoluteEntry = Long.valueOf(((UploadAttachment) source).absoluteEntry);
                attachment.get(this);
            }
        }
        // Offline, the list is rebuilt from the lines already in memory instead of being reloaded.
        if (!SystemServices.isNetworkAvailable()) {
            buildSource();
        }

        // Refreshes the list in every case, including changes from sources other than uploads.
        getCustomizedListAdapter().notifyDataSetChanged();

    }

    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable exp) {
        // A no-data error from the local store is ignored, so an empty attachment shows no
        // failure.
        if (!(exp instanceof GreenDaoNoDataException)) {
            super.onDataAccessFailed(dataAccess, exp);
            if (dataAccess instanceof Attachment) {
                // After a failed attachment load the options menu is rebuilt.
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * function when click the list view item
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        AttachmentLine item = getAttachmentLine(position);
        // Files are read from storage, so permission is checked first; without it, a dialog offers
        // to open the app settings.
        if(PermissionUtils.hasStoragePermissions(getContext())) {
            onAttachmentClick(item);
        } else {
            String externalMessage = ResourceUtil.getStringById(R.string.EXTERNAL_ACCESS);
            ((BaseActivity) getActivity()).showDialogFragment(AlertDialogFragment.create(
                    ResourceUtil.getStringById(R.string.MESSAGE),
                    externalMessage,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtils.startActivitySafely(IntentUtils.appSettingsIntent(getActivity()), getActivity());
                        }
                    }, true));
        }
    }

    /**
     * get attachment line bu listItemCollection.getItem(position).getData();
     * @param position
     * @return listItemCollection.getItem(position).getData();
     */
    protected AttachmentLine getAttachmentLine(int position) {
        // The position must lie within the collection, which buildSource fills in the same order
        // as the list.
        return listItemCollection.getItem(position).getData();
    }

    /**
     * add new attachment fragment
     */
    protected void openAddAttachmentFragment(Bundle bundle) {
        // The new screen gets this fragment as its change listener, which leads back to
        // onDataChanged after an upload.
        AddAttachmentFragment fra = new AddAttachmentFragment(this);
        openFragment(fra, bundle);
    }

    /**
     * when the path of image got, open a AddAttachmentFragment
     * @param imagePath
     */
    public void openAddAttachmentFragment(String imagePath) {
        // These keys are read by the add screen: the owning record, its module, the current
        // attachment id (0 when none) and the chosen file path.
        Bundle bundle = new Bundle();
        bundle.putString("businessobjectcode", moduleEntry);
        bundle.putString("businessObjectType", moduleName);
        bundle.putLong(ATTACHMENT_ENTRY, attachment.AbsoluteEntry);
        bundle.putString("image_path", imagePath);
        AddAttachmentFragment fra = new AddAttachmentFragment(this);
        // The shared attachment object is handed over so the add screen works on the same record
        // this list shows.
        fra.setAttachment(attachment);
        openFragment(fra, bundle);
    }

    /**
     * open a attachment according to download attachment
     */
    public void openAttachment(final DownloadAttachment att) {
        // Does nothing when the fragment is detached; only a completed download is opened.
        if (getActivity() == null)
            return;
        if (att.isDownloaded()) {
            openFile(FileSaver.fileAt(att.filename));
        } else {
            att.filename.isEmpty();
        }
    }

    /**
     * open file with not support type message
     */
    public void openFileWithNotSupportTypeMessage() {
        // The dialog's button only closes it.
        openFragment(AlertDialogFragment.create(ResourceUtil.getStringById(R.string.MESSAGE),
            ResourceUtil.getStringById(R.string.UNSUPPORTED_TYPE_MESSAGE), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }, false));
    }

    /**
     * open a file according to the file
     * @param file
     */
    private void openFile(final File file) {
        // A missing file is ignored. Images go through a viewer intent, built from the File and
        // Context from Android N onward and from the raw path before that, with read permission
        // granted. Other types go to FileUtils.
        if (file.exists()) {
            try {
                if (FileUtils.isImageFile(file.getName())) {
                    Intent intent;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = IntentUtils.imageViewIntent(file, getContext());
                    } else {
                        intent = IntentUtils.localImageIntent(file.getPath());
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    FileUtils.openFile(file);
                }
            } catch (ActivityNotFoundException e) {
                // The string resource's format slot receives the file name when no app can open
                // it.
                String message = String.format(ResourceUtil.getStringById(R.string.FAILED_TO_OPEN_ATTACHMENT), file.getName());
                MessageUtils.showMessage(getActivity(), message);
            }
        }
    }

    /**
     * pick photo from system Album
     */
    public void pickPhoto() {
        Context context = getActivity();
        // The picker starts only with storage permission and only if some activity can handle
        // ACTION_PICK for images. Without permission, a dialog offers to open the app settings.
        if(PermissionUtils.hasStoragePermissions(context)) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
            photoPickerIntent.setType("image/*");
            if (photoPickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(photoPickerIntent, PICK_PHOTO);
            }

        } else {
            ((BaseActivity) getActivity()).showDialogFragment(AlertDialogFragment.create(
                    ResourceUtil.getStringById(R.string.ERROR_PROCESSING_FAILED),
                    ResourceUtil.getStringById(R.string.EXTERNAL_ACCESS),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button opens the settings.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                PermissionUtils.openAppSettings(getActivity());
                            }
                        }
                    }, true));
        }
    }

    @Override
    public void startCamera(Intent intent, int requestCode) {
        // The camera is always started with TAKE_PHOTO whatever code is passed, so
        // onActivityResult reads the temp photo file.
        startActivityForResult(intent, TAKE_PHOTO);
    }
    /**
     * take a photo from phone
     */
    protected void takePhoto() {
        // This fragment is passed as the CameraCallback, which provides startCamera and
        // afterCameraOpened.
        CameraLauncher.openCamera(this, getParentActivity());
    }

}
