/*
 * Around advice on controller methods annotated with ExportExcel. It unwraps the returned data
 * into a list, takes the export metadata and optional column translation from the controller,
 * writes the workbook to the current response and returns null in place of the result.
 */
package com.dorrolin.icop.servlet;

import com.dorrolin.icop.pub.base.web.BaseController;
import com.dorrolin.icop.pub.utils.JsonBackData;
import com.dorrolin.icop.report.ExcelMetadata;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 读取 {@link ExportExcel}：请求参数 name() 为 "true" 时，把控制器方法返回的数据导出为excel作为响应
 *
 */
@Aspect
@Component
public class ExportExcelAspect {

    @Around("@annotation(exportExcel)")
    public Object export(ProceedingJoinPoint point, ExportExcel exportExcel) throws Throwable {
        // The controller method runs before the parameter is checked, so its work happens whether
        // or not an export is asked for.
        Object result = point.proceed();
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Outside a servlet request the attributes are null and the result passes through
        // unchanged. The parameter must equal the exact string true, so TRUE or 1 does not export.
        if (attributes == null || !"true".equals(attributes.getRequest().getParameter(exportExcel.name()))) {
            return result;
        }
        // 返回的数据：JsonBackData 的 backData，分页或列表
        Object data = result instanceof JsonBackData ? ((JsonBackData) result).getBackData() : result;
        // For a Page, only the current page's content is exported. Any other value that is not a
        // List makes this cast throw ClassCastException.
        List list = data instanceof Page ? ((Page) data).getContent() : (List) data;
        // The advised target must be a BaseController, or this cast throws.
        BaseController controller = (BaseController) point.getTarget();
        ExcelMetadata metadata = controller.getExportExcelTitleColumns();
        List transList = controller.transExportExcelColumns(list, metadata.getProperties());
        // When the controller's translation returns null, the raw list is exported.
        ExcelUtils.exportExcel(transList == null ? list : transList, attributes.getResponse(), metadata.getSheetName(), metadata);
        return null;
    }
}
