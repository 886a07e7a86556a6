package com.daltedex.ads.naga.core;

/**
 * Settings for one APK download. build() checks the required fields, and fromConfig fills them
 * from the server config and the current ad.
 */
public class DownloadBuilder {

    public static final InstallDetectorType defaultDetectorType = InstallDetectorType.PAGE_STATUS;
    public static final NotificationVisibility defaultVisibility = NotificationVisibility.VISIBILITY_HIDDEN;
    public static final InquiryType defaultInquiry = InquiryType.NO_INQUIRY;

    public InquiryType inquiryType;
    public String fileName;
    public InstallDetectorType installDetectorType;
    public String appName;

    public int getDownloadId() {
        return downloadId;
    }

    public int downloadId;

    public String apkUrl;
    public String mimeType;
    public String description;
    public NotificationVisibility notificationVisibility;
    public boolean notifyOnComplete;
    public AppPromptConfig promptConfig;

    /**
     * apkUrl, fileName and promptConfig stay unset, so build() on a bare default throws until they
     * are filled.
     */
    public static DownloadBuilder createDefault() {
        DownloadBuilder builder = new DownloadBuilder();
        // default parameters for download.
        builder.installDetectorType = defaultDetectorType;
        builder.notificationVisibility = defaultVisibility;
        builder.appName = "下载";
        builder.inquiryType = defaultInquiry;
        builder.notifyOnComplete = true;
        builder.description = "";
        return builder;
    }

    /**
     * It builds the finalized downloader to begin a downloading task.
     *
     * @return the finalized downloader.
     */
    public Downloader build() {
        // Only these fields are required; mimeType, description and appName may be null.
        AdUtils.checkNotNull(this, "builder is null");
        AdUtils.checkNotNull(apkUrl, "apk url is null");
        AdUtils.checkNotNull(notificationVisibility, "notification visible is null");
        AdUtils.checkNotNull(installDetectorType, "install detector type is null");
        AdUtils.checkNotNull(inquiryType, "download inquiry type is null");
        AdUtils.checkNotNull(fileName, "file name is null");
        AdUtils.checkNotNull(promptConfig, "app prompt config is null");
        return new Downloader(this);
    }

    public AppPromptConfig getPromptConfig() {
        return promptConfig;
    }

    public InquiryType getInquiryType() {
        return inquiryType;
    }

    public String getFileName() {
        return fileName;
    }

    public InstallDetectorType getInstallDetectorType() {
        return installDetectorType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    public NotificationVisibility getNotificationVisibility() {
        return notificationVisibility;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isNotifyOnComplete() {
        return notifyOnComplete;
    }

    /**
     * settings.ad.app and settings.config must be non-null; the app's id becomes the download id.
     */
    public static DownloadBuilder fromConfig(final AdSettings settings, String apkUrl, final DownloadTaskManager.Task task) {
        final DownloadBuilder builder;
        AppInfo appAd = settings.ad.app;
        ServerConfig serverCtrl = settings.config;

        // Inquiry type.
        final InquiryType inquiryType;
        int inquiryTypeId = serverCtrl.getInt("downloader_confirm_policy");
        // 0 never asks, 1 asks on cellular only, and any other value asks on both wifi and
        // cellular.
        switch (inquiryTypeId) {
            case 0:
                inquiryType = InquiryType.NO_INQUIRY;
                break;
            case 1:
                inquiryType = InquiryType.CELLULAR;
                break;
            default:
                inquiryType = InquiryType.WIFI_AND_CELLULAR;
                break;
        }

        final NotificationVisibility notificationVisibility;
        final boolean notifyOnComplete;
        int notificationTypeId = serverCtrl.getInt("downloader_notify_type");
        // 0 hides the notification, 1 shows it, 2 shows it and also notifies on completion.
        // Unknown values behave like 1.
        switch (notificationTypeId) {
            case 0:
                notificationVisibility = NotificationVisibility.VISIBILITY_HIDDEN;
                notifyOnComplete = false;
                break;
            case 1:
                notificationVisibility = NotificationVisibility.VISIBILITY_VISIBLE;
                notifyOnComplete = false;
                break;
            case 2:
                notificationVisibility = NotificationVisibility.VISIBILITY_VISIBLE;
                notifyOnComplete = true;
                break;
            default:
                notificationVisibility = NotificationVisibility.VISIBILITY_VISIBLE;
                notifyOnComplete = false;
                break;
        }

        final InstallDetectorType installDetectorType = InstallDetectorType.fromValue(serverCtrl.getInt("installer_agent"));

        final int downloadId = appAd.id;
        final String appName = appAd.appName;
        final String appDescription = appAd.description;

        builder = createDefault();
        builder.apkUrl = apkUrl;
        builder.downloadId = downloadId;
        // The file name comes from the APK url, using the APK mime type when the url has no usable
        // name.
        builder.fileName = UrlUtils.getFileName(apkUrl, "application/vnd.android.package-archive");
        builder.mimeType = "application/vnd.android.package-archive";
        builder.notifyOnComplete = notifyOnComplete;
        builder.notificationVisibility = notificationVisibility;
        builder.installDetectorType = installDetectorType;
        builder.inquiryType = inquiryType;
        builder.appName = appName;
        builder.description = appDescription;
        builder.promptConfig = new AppPromptConfig(PromptActionFactory.create(settings, apkUrl, task),
                appAd.promptTitle, appAd.promptMessage);
        return builder;
    }
}
