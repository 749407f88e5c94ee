package com.dordevo.adx.sdk.task.data;

import android.text.TextUtils;

import com.dordevo.adx.sdk.rule.http.DownloadRequest;
import com.dordevo.adx.sdk.rule.http.HttpClient;
import com.dordevo.adx.sdk.rule.http.HttpResponse;
import com.dordevo.adx.sdk.task.bean.TaskTemplate;
import com.dordevo.adx.sdk.task.manager.TaskZipManager;
import com.dordevo.adx.sdk.task.util.TaskConstants;

import java.io.File;

/**
 * Description:模板管理类，负责下载和删除模板内容
 */
public class TemplateManager {
    private TemplateManager() {
    }

    private static final TemplateManager instance = new TemplateManager();

    public static TemplateManager getInstance() {
        return instance;
    }

    /**
     * 检查默认模板是否需要下载
     */
    public void checkDefaultTemplate() {
        Object object = TaskStorage.getInstance().getObject("defaultTemplateKey");
        // Null and objects of other types are both ignored, so nothing is downloaded.
        if (object != null && object instanceof TaskTemplate) {
            TaskTemplate templateBean = (TaskTemplate) object;

            String templatePath = templateBean.getTemplatePath();
            String dirName = getTemplateDirectory(templatePath);
            // The directory setting is applied before any download, so it can point at a directory
            // that does not exist yet.
            com.dordevo.adx.sdk.adboost.AdBoostSettings.templateDir = buildLocalPath(dirName);
            boolean newTemplate = templateBean.isUpdateTemplate();
            boolean isExists = isTemplateExists(dirName);
            String url = buildTemplateUrl(templatePath);

            // For example, an existing directory with the update flag false means no download,
            // while a true flag downloads again even when the directory is present.
            if (!isExists || newTemplate) {
                //如果本地不存在该目录则从网络下载模板，如果模板要求更新则直接更新本地模板
                downloadTemplate(url, dirName, templateBean);
            }
        }
    }

    /**
     * 获取模板名称,不同类型的任务展示模板不一致，由后台配置
     */
    public String getTemplateDirectory(String templatePath) {
        return TaskZipManager.getInstance().getBaseName(templatePath);
    }

    /**
     * 指定目录模板是否存在
     */
    public boolean isTemplateExists(String templateDir) {
        boolean exist = false;
        // An empty name counts as missing, which makes checkDefaultTemplate download.
        if (!TextUtils.isEmpty(templateDir)) {
            exist = new File(buildLocalPath(templateDir)).exists();
        }
        return exist;
    }

    /**
     * 下载模板
     *
     * @param url          模板下载地址
     * @param fileName     模板文件名
     * @param templateBean 模板对象，则更新模板时使用
     */
    public void downloadTemplate(String url, String fileName, TaskTemplate templateBean) {
        DownloadRequest downloadRequest = new DownloadRequest(url);
        HttpClient.download(downloadRequest, new TemplateDownloadTask(url, fileName, templateBean,
                new TemplateDownloadCallback(this)));
    }

    /**
     * 删除模板
     *
     * @param fileName 需要删除的模板文件名
     */
    public void deleteTemplate(String fileName) {
        TaskZipManager.getInstance().deleteZip(fileName);
    }

    /**
     * 保存任务下载回来的zip包
     */
    public File saveDownloadedFile(HttpResponse httpResponse, String fileName) {
        File file = null;
        try {
            // Saves under localTemplateRoot. An IOException yields null, which unzipTemplate
            // skips and reports as not unzipped.
            String root = TaskConstants.localTemplateRoot + File.separator;
            file = TaskZipManager.getInstance().saveZip(httpResponse, fileName, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 解压缩zip文件
     */
    public boolean unzipTemplate(File file) {
        // A null file returns false without calling TaskZipManager.
        return file != null && TaskZipManager.getInstance().unzip(file);
    }

    /**
     * 构建模板网络请求地址
     */
    public String buildTemplateUrl(String templatePath) {
        return "https://" + TaskConstants.cdnHost + templatePath;
    }

    /**
     * 构建模板本地内容存储地址
     */
    public String buildLocalPath(String fileName) {
        return TaskConstants.localTemplateRoot + File.separator + fileName;
    }

    /**
     * 获取模板
     */
    public String getTemplateUrl(String htmlName, boolean showDetail) {
        String localTemplateRoot = TaskConstants.localTemplateRoot;

        TaskTemplate defaultTemplateBean = (TaskTemplate) TaskStorage.getInstance().getObject("defaultTemplateKey");
        String url = null;
        // With no stored record the method returns null.
        if (defaultTemplateBean != null) {
            String defaultTemplatePath = defaultTemplateBean.getTemplatePath();
            String templateDir = getTemplateDirectory(defaultTemplatePath);
            //如果HTML文件名为空，则默认显示任务列表html，如果显示任务详情，则默认显示任务详情html
            if (TextUtils.isEmpty(htmlName)) {
                htmlName = showDetail ? "taskdetail" : "offerwall";
            }
            //获取默认模板本地路径
            url = "file://" + localTemplateRoot + File.separator + templateDir + File.separator + htmlName + ".htm";
        }
        // The returned path is not checked for existence.
        return url;
    }


}
