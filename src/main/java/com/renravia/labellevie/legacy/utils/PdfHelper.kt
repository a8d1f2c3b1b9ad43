/*
 * Shows a PDF from a URL by downloading it with the system DownloadManager into the app's external
 * Downloads directory, then either opening it in a viewer or, when no viewer is found, announcing
 * it through a file dialog. showPDFUrl probes for a PDF-capable activity first and passes that
 * result to downloadAndOpenPDF. downloadAndOpenPDF reuses an existing file of the same name
 * instead of downloading again. While a download runs, a progress dialog is shown, and a broadcast
 * receiver that unregisters itself closes the dialog when the download completes. openPDF exposes
 * the file through a FileProvider URI with read permission granted.
 */
package com.renravia.labellevie.legacy.utils

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.renravia.labellevie.R
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.ui.AppDialogs
import timber.log.Timber
import java.io.File

/**
 * Utility class for handling PDF viewing and downloading.
 */
object PdfHelper {
    /**
     * Resolves a view intent for a file URI named test.pdf with the PDF type; only the scheme and
     * type are matched, so the file does not have to exist.
     */
    private fun isPDFSupported(context: Context): Boolean {
        Timber.d("isPDFSupported")
        val testIntent = Intent(Intent.ACTION_VIEW)
        val path = Uri.fromFile(File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf"))
        testIntent.setDataAndType(path, "application/pdf")
        Timber.d("queryIntentActivities: ${context.packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY)}")
        return context.packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
    }

    fun downloadAndOpenPDF(context: Context, pdfUrl: String, filename: String, pdfSupported: Boolean) {
        Timber.d("downloadAndOpenPDF ispdfSupported = $pdfSupported , url = $pdfUrl , filename = $filename")
        // Same directory and name as the download destination set below, so this File is where the
        // download lands and what openPDF later receives.
        val file = File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), filename)
        // An existing file of this name counts as already downloaded, so the URL is not fetched
        // again.
        if (file.exists()) {
            Timber.d("====> downloadAndOpenPDF : tempFile.exists")
            if (pdfSupported) {
                Timber.d("====> downloadAndOpenPDF : shouldOpenFile")
                openPDF(context, file)
            } else {
                Timber.d("====> downloadAndOpenPDF : showDialogDownloadCompleted")
                AppDialogs.showFileDialog(context, filename)
            }
        } else {
            // Indeterminate dialog whose showing state the receiver also uses to decide whether to
            // handle a broadcast.
            val progressDialog = ProgressDialog.show(context, context.getString(R.string.progressTitle), context.getString(R.string.progressMessage), true)
            //Define request for the downloadManager
            val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(pdfUrl))
            // Headers carry the current catalogue's keys and the auth token as they are when the
            // request is built.
            request.addRequestHeader("X-API-Key", AppState.currentCatalogue.apiKey)
            request.addRequestHeader("X-Private-API-Key", AppState.currentCatalogue.privateApiKey)
            request.addRequestHeader("Authorization", "token " + AuthRepository.getToken())
            request.addRequestHeader("Content-Type", "application/pdf")
            request.setDestinationInExternalFilesDir(context, android.os.Environment.DIRECTORY_DOWNLOADS, filename)
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Timber.d("onReceive 1")
                    // Once the dialog is dismissed, further broadcasts return here, so the
                    // receiver is not unregistered twice.
                    if (!progressDialog.isShowing) {
                        return
                    }
                    context.unregisterReceiver(this)
                    progressDialog.dismiss()
                    // A missing extra gives -1, which matches no row, so moveToFirst fails and
                    // nothing is opened.
                    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val c = manager.query(query)
                    if (c.moveToFirst()) {
                        Timber.d("====> onReceive 2")
                        // getColumnIndex returns -1 for an unknown column; coerceAtLeast(0) turns
                        // that into the first column instead of passing a negative index to
                        // getInt.
                        val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS).coerceAtLeast(0))
                        Timber.d("====> onReceive download status = $status")
                        // For a failed or pending status only the cursor is closed; the dialog is
                        // already gone and no message is shown.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            if (pdfSupported) {
                                openPDF(context, file)
                            } else {
                                AppDialogs.showFileDialog(context, filename)
                            }
                        }
                    }
                    Timber.d("====> onReceive 3")
                    c.close()
                }
            }
            // The receiver is registered before enqueue, so a download that completes quickly is
            // not missed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED)
            }
            // The returned id is not kept; the receiver reads the id from the broadcast extra
            // instead.
            manager.enqueue(request)
        }
    }

    fun openPDF(context: Context, file: File?) {
        Timber.d("openPDF:" + context.applicationContext.packageName)
        //Define intent for viewing a File(PDF)
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority is the package name plus .utils.generic and must match a declared
        // FileProvider, otherwise getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.applicationContext.packageName + ".utils.generic", file!!), "application/pdf")
        // Lets the chosen viewer read the content URI without having storage access itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // In this file it is only reached when pdfSupported is true, since without a matching
        // activity startActivity would throw ActivityNotFoundException.
        context.startActivity(intent)
    }

    /**
     * To open pdf specified by link
     *
     * @param pdfUrl   - URL link at which the pdf file is hosted
     * @param filename - Filename that should be used for the downloaded file
     */
    fun showPDFUrl(context: Context, pdfUrl: String, filename: String) {
        Timber.d("showPDFUrl")
        // Viewer support is probed again on every call rather than cached.
        downloadAndOpenPDF(context, pdfUrl, filename, isPDFSupported(context))
    }
}
