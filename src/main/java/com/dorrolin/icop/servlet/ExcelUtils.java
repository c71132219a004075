package com.dorrolin.icop.servlet;

import com.dorrolin.icop.report.ExcelMetadata;
import com.dorrolin.icop.report.MappingType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excel工具类
 *
 */
public class ExcelUtils {
    public static enum Suffix {XLS, XLSX}                                            // 导出excel的后缀类型

    private static final String LABEL_SEPARATOR = "-";                               // 导出excel的标题分隔符
    private static final String LINE_TEXT = "行号";                                   // 扩展数据行号

    /**
     * 导出excel
     *
     * @param headers
     * @param dataList
     * @param props
     * @param response
     * @param fileName
     * @return
     */
    public static OutputStream exportExcel(List<String> headers, List dataList, List<String> props, HttpServletResponse response, String fileName) {
        return exportExcel(headers, dataList, props, response, fileName, Suffix.XLSX);
    }

    /**
     * 导出excel
     *
     * @param headers
     * @param dataList
     * @param props
     * @param response
     * @param fileName
     * @param suffix   excel格式
     * @return
     */
    public static OutputStream exportExcel(List<String> headers, List dataList, List<String> props, HttpServletResponse response, String fileName, Suffix suffix) {
        setResponse(response, fileName, suffix);
        try {
            return exportExcel(headers, dataList, props, response.getOutputStream(), suffix);
        } catch (IOException e) {
            throw new RuntimeException("返回excel输出流异常", e);
        }
    }

    /**
     * 导出Excel
     *
     * @param headers
     * @param dataList
     * @param props
     * @param out
     * @return
     */
    public static OutputStream exportExcel(List<String> headers, List dataList, List<String> props, OutputStream out) {
        return exportExcel(headers, dataList, props, out, Suffix.XLSX);
    }

    /**
     * 导出Excel
     *
     * @param headers
     * @param dataList
     * @param props
     * @param out      输出流
     * @param suffix   excel格式
     * @return
     */
    public static OutputStream exportExcel(List<String> headers, List dataList, List<String> props, OutputStream out, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, null);                                   //创建工作簿对象
        Sheet sheet = wb.createSheet();                                               //创建工作簿
        int rowIndex = 0;                                                             //数据初始化行数

        //table head
        if (!CollectionUtils.isEmpty(headers)) {
            Row row = sheet.createRow(rowIndex);                                      //创建第一行，表头所占的行
            for (int i = 0; i < headers.size(); i++) {
                row.createCell(i).setCellValue(headers.get(i));                       //创建这行的所有列，同时将表头的数据放过去
            }
            rowIndex++;                                                               //接下来的数据从下一行开始存
        }

        //data
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {

                Row row = sheet.createRow(rowIndex + i);                              //创建数据行
                if (props != null) {
                    for (int j = 0; j < props.size(); j++) {

                        Cell cell = row.createCell(j);
                        try {
                            cell.setCellValue(BeanUtils.getProperty(dataList.get(i), props.get(j)));
                        } catch (Exception e) {
                            throw new RuntimeException("数据转换异常", e);
                        }
                    }
                }
            }
        }
        try {
            wb.write(out);
        } catch (IOException e) {
            throw new RuntimeException("写入数据流异常", e);
        }
        close(out, wb);
        return out;
    }

    /**
     * 导出excel
     *
     * @param dataList
     * @param response
     * @param fileName
     * @param metadata
     * @return
     */
    public static OutputStream exportExcel(List dataList, HttpServletResponse response, String fileName, ExcelMetadata metadata) {
        return exportExcel(dataList, response, fileName, metadata, Suffix.XLSX);
    }

    /**
     * 导出excel
     *
     * @param dataList
     * @param response
     * @param fileName
     * @param metadata
     * @param suffix   excel格式
     * @return
     */
    public static OutputStream exportExcel(List dataList, HttpServletResponse response, String fileName, ExcelMetadata metadata, Suffix suffix) {
        setResponse(response, fileName, suffix);
        try {
            return exportExcel(dataList, response.getOutputStream(), metadata, suffix);
        } catch (IOException e) {
            throw new RuntimeException("返回excel输出流异常", e);
        }
    }

    /**
     * 导出excel
     *
     * @param dataList
     * @param out
     * @param metadata
     * @return
     */
    public static OutputStream exportExcel(List dataList, OutputStream out, ExcelMetadata metadata) {
        return exportExcel(dataList, out, metadata, Suffix.XLSX);
    }

    /**
     * 导出excel
     *
     * @param dataList
     * @param out
     * @param metadata
     * @param suffix   excel格式
     * @return
     */
    public static OutputStream exportExcel(List dataList, OutputStream out, ExcelMetadata metadata, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, null);                                   //创建工作簿对象
        Sheet sheet = wb.createSheet();                                               //创建工作簿

        // 文本格式样式，excel格式为XLSX时使用
        XSSFCellStyle xssfCellStyle = null;
        // 文本格式样式，excel格式为XLS时使用
        HSSFCellStyle hssfCellStyle = null;

        // 判断设置用那种样式
        if (suffix == Suffix.XLSX) {
            // Text format "@" applied only to numeric-typed columns.
            xssfCellStyle = (XSSFCellStyle) wb.createCellStyle();
            XSSFDataFormat format = (XSSFDataFormat) wb.createDataFormat();
            xssfCellStyle.setDataFormat(format.getFormat("@"));
        } else if (suffix == Suffix.XLS) {
            hssfCellStyle = (HSSFCellStyle) wb.createCellStyle();
            HSSFDataFormat format = (HSSFDataFormat) wb.createDataFormat();
            hssfCellStyle.setDataFormat(format.getFormat("@"));
        } else {
            throw new RuntimeException("不支持的excel格式");
        }

        if (metadata != null) {
            //add table head
            List<String> labels = metadata.getLabels();
            int rowIndex = 0;
            Row headRow = sheet.createRow(rowIndex++);
            for (int i = 0; i < labels.size(); i++) {
                headRow.createCell(i).setCellValue(labels.get(i));
            }

            if (!CollectionUtils.isEmpty(dataList)) {
                //add table body
                List<String> properties = metadata.getProperties();                       //获取类属性名称
                List<String> childNames = metadata.getChildNames();                       //获取子类名称
                // Keyed by child name in the order of getChildNames, so every child gets a block,
                // even one without rows, and importExcel pairs the blocks with getChildren by
                // position. Each maps a parent data index to its non-empty sub-list; parents with
                // empty sub-lists get no rows.
                Map<String, Map<Integer, List>> childIndexSubList = new LinkedHashMap<>();  //key：子类名称，value： key 主类索引号，value：子类集合
                if (!CollectionUtils.isEmpty(childNames)) {
                    childNames.forEach(childName -> childIndexSubList.put(childName, new LinkedHashMap<>()));
                }

                //获取类属性类型
                HashMap<String, Class> fieldTypes = new HashMap<String, Class>();
                if (null != dataList && dataList.size() > 0) {

                    // Field types come from the first element's declared fields only, so inherited
                    // fields and rows of other classes fall back to text cells.
                    Field[] fields = dataList.get(0).getClass().getDeclaredFields();
                    if (null != fields && fields.length > 0) {
                        for (Field f : fields) {
                            fieldTypes.put(f.getName(), f.getType());
                        }
                    }
                }
                for (int i = 0; i < dataList.size(); i++) {
                    Object data = dataList.get(i);
                    Row row = sheet.createRow(rowIndex++);
                    for (int j = 0; j < properties.size(); j++) {
                        Cell cell = row.createCell(j);
                        Class type = fieldTypes.get(properties.get(j));
                        // Numeric wrapper types are written as numbers parsed from the BeanUtils
                        // string; a value that isn't parseable throws NumberFormatException, which
                        // the catch below does not handle.
                        if (null != type && fieldTypes.size() > 0 && ("java.lang.Long".equals(type.getName()) || "java.lang.Integer".equals(type.getName()) || "java.lang.Double".equals(type.getName()) || "java.lang.Short".equals(type.getName()) || "java.math.BigDecimal".equals(type.getName()) || "java.math.BigInteger".equals(type.getName()))) {
                            // 判断设置用那种样式
                            if (suffix == Suffix.XLSX && null != xssfCellStyle) {
                                cell.setCellStyle(xssfCellStyle);
                            } else if (suffix == Suffix.XLS && null != hssfCellStyle) {
                                cell.setCellStyle(hssfCellStyle);
                            }
                            try {
                                String val = BeanUtils.getProperty(data, properties.get(j));
                                // 空值时单元格留空
                                if (val != null) {
                                    // A null value leaves the cell empty instead of writing a
                                    // zero.
                                    cell.setCellValue(Double.parseDouble(val));
                                }
                            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                                throw new RuntimeException("设置excel单元格单元格值异常", e);
                            }
                        } else {
                            try {
                                cell.setCellValue(BeanUtils.getProperty(data, properties.get(j)));
                            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                                throw new RuntimeException("设置excel单元格单元格值异常", e);
                            }
                        }
                    }

                    //prepare sublist
                    if (!CollectionUtils.isEmpty(childNames)) {
                        for (String childName : childNames) {
                            List subList = getSubList(data, childName);
                            if (!CollectionUtils.isEmpty(subList)) {
                                // 每个子类的集合已在前面按 getChildNames 的顺序建好
                                childIndexSubList.get(childName).put(i, subList);
                            }
                        }
                    }
                }

                //add sublist
                List<ExcelMetadata> children = metadata.getChildren();
                for (Map.Entry<String, Map<Integer, List>> entry : childIndexSubList.entrySet()) {
                    Map<Integer, List> indexSubList = entry.getValue();
                    if (indexSubList != null) {
                        // Leaves one blank row before each child block; importExcel relies on
                        // these blanks as section separators.
                        rowIndex++;
                        // Child metadata is looked up by the position of the child name, so
                        // getChildNames and getChildren must be in the same order.
                        ExcelMetadata subMetadata = children.get(childNames.indexOf(entry.getKey()));

                        //add table head
                        List<String> subLabels = subMetadata.getLabels();
                        Row subHeadRow = sheet.createRow(rowIndex++);
                        subHeadRow.createCell(0).setCellValue(LINE_TEXT);
                        for (int j = 0; j < subLabels.size(); j++) {
                            subHeadRow.createCell(j + 1).setCellValue(subLabels.get(j));
                        }

                        //add table body
                        List<String> subProperties = subMetadata.getProperties();
                        for (Map.Entry<Integer, List> subEntry : indexSubList.entrySet()) {
                            List subList = subEntry.getValue();
                            for (int j = 0; j < subList.size(); j++) {
                                Object data = subList.get(j);
                                Row row = sheet.createRow(rowIndex++);
                                //第一列设置主类的索引
                                row.createCell(0).setCellValue(subEntry.getKey() + 2);
                                for (int k = 0; k < subProperties.size(); k++) {
                                    Cell cell = row.createCell(k + 1);
                                    try {
                                        cell.setCellValue(BeanUtils.getProperty(data, subProperties.get(k)));
                                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                                        throw new RuntimeException("设置excel单元格单元格值异常", e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            try {
                wb.write(out);
            } catch (IOException e) {
                throw new RuntimeException("写入数据流异常", e);
            }
            close(out, wb);
            return out;
        }
        throw new RuntimeException("excel元数据不能为空!");
    }

    /**
     * 导入excel
     *
     * @param in
     * @param props
     * @param <T>
     * @return
     */
    public static <T> List<T> importExcel(InputStream in, List<String> props, Class<T> type) {
        return importExcel(in, props, type, Suffix.XLSX);
    }

    /**
     * 导入excel
     *
     * @param in
     * @param props
     * @param <T>
     * @param suffix excel格式
     *               xls  ：HSSFWorkBook
     *               xlsx ：XSSFWorkBook
     * @return
     */
    public static <T> List<T> importExcel(InputStream in, List<String> props, Class<T> type, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, in);
        Sheet sheet = wb.getSheetAt(0);                                                 //获取第一个工作表
        List<T> entities = new ArrayList<>();                                           //excel每一行数据的封装

        //validate and conversion
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {                              //从第二行开始读取数据，忽略标题行，所以起始下标为1
            Row row = sheet.getRow(i);
            if (!isNullRow(row)) {                                                      //判断空行
                T entity;
                try {
                    entity = type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("类型转转异常", e);
                }
                for (int j = 0; j < props.size(); j++) {
                    try {
                        //设置父类属性和值
                        BeanUtils.setProperty(entity, props.get(j), getCellValue(row.getCell(j)));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("数据转换异常", e);
                    }
                }
                entities.add(entity);              //将数据放入集合便于返回
            }

        }
        close(wb);
        return entities;
    }

    /**
     * 导入excel
     *
     * @param in
     * @param metadata excel元数据
     * @return
     */
    public static List<Object> importExcel(InputStream in, ExcelMetadata metadata) {
        return importExcel(in, metadata, Suffix.XLSX);
    }

    /**
     * 导入excel
     *
     * @param in
     * @param metadata excel元数据
     * @param suffix   excel格式
     *                 xls  ：HSSFWorkBook
     *                 xlsx ：XSSFWorkBook
     * @return
     */
    public static List<Object> importExcel(InputStream in, ExcelMetadata metadata, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, in);
        Sheet sheet = wb.getSheetAt(0);                                                 //获取第一个工作表

        //获取集合
        int lastRow = sheet.getLastRowNum();
        // Walks up from the bottom, shrinking lastRow past trailing blank rows so they don't count
        // as section separators. It stops at the first non-blank row and never checks row 0.
        for (int i = sheet.getLastRowNum(); i > 0; i--) {
            Row row = sheet.getRow(i);
            //空行跳过
            if (isNullRow(row)) {
                lastRow--;
            } else {
                break;
            }
        }
        List<Integer> nullRowNumbers = new ArrayList<>();
        // Includes lastRow + 1, which is blank after trimming, so the final section always gets a
        // closing separator. Row 0 is included too, so a blank header row would count as a
        // separator.
        for (int i = 0; i <= lastRow + 1; i++) {
            if (isNullRow(sheet.getRow(i))) {
                nullRowNumbers.add(i);
            }
        }

        List<Integer> indices = getIndices(metadata.getLabels(), sheet.getRow(0), metadata.getMappingType(), 1);
        List<String> childNames = metadata.getChildNames();

        List<Object> models = new ArrayList<>();                                        //excel每一行数据的封装，包含子集合
        int start = 1;                                                                  //从第二行开始读取数据，忽略标题行，所以起始下标为1
        // The layout this reads is the one exportExcel with metadata writes: main rows, a blank
        // row, a sub-header, sub rows, a blank row, and so on. The first separator closes the main
        // section; each later one closes child section i-1 in the order of getChildren.
        for (int i = 0; i < nullRowNumbers.size(); i++) {
            int nullRowNumber = nullRowNumbers.get(i);
            if (i == 0) {                                                               //添加主类
                for (int j = start; j < nullRowNumber; j++) {
                    Row row = sheet.getRow(j);                                          //获取行
                    Object model = parseObject(row, metadata.getModel(), metadata.getProperties(), indices);
                    models.add(model);
                }
                // Skips the blank separator and the sub-header after it, so the next section's
                // data begins two rows below the separator.
                start = nullRowNumber + 2;                                              //设置下一个有数据的行索引
            } else {                                                                    //添加子类
                ExcelMetadata subMetadata = metadata.getChildren().get(i - 1);
                // The sub-header is the row just above start, that is, the row after the
                // separator.
                List<Integer> subIndices = getIndices(subMetadata.getLabels(), sheet.getRow(start - 1), subMetadata.getMappingType(), 1);
                Map<Integer, List<Object>> indexSubModels = new HashMap<>();            //key 列表中第一列的行号，value：列表
                for (int j = start; j < nullRowNumber; j++) {
                    Row row = sheet.getRow(j);                                          //获取行
                    Object subModel = parseObject(row, subMetadata.getModel(), subMetadata.getProperties(), subIndices, 1);

                    //模型放入集合中
                    int index = (int) row.getCell(0).getNumericCellValue();             //获取列表第一列的行号
                    if (indexSubModels.containsKey(index)) {                            //判断此索引中是否存在key 列表中第一列的行号
                        List<Object> subModels = indexSubModels.get(index);
                        subModels.add(subModel);
                        indexSubModels.put(index, subModels);
                    } else {
                        List<Object> subModels = new ArrayList<>();
                        subModels.add(subModel);
                        indexSubModels.put(index, subModels);
                    }
                }
                //将集合放入主类中
                for (Map.Entry<Integer, List<Object>> entry : indexSubModels.entrySet()) {
                    try {
                        // Undoes the +2 from export: sheet row number 3 maps to models index 1.
                        BeanUtils.setProperty(models.get(entry.getKey() - 2), childNames.get(i - 1), entry.getValue());
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("解析excel行数据异常", e);
                    }
                }
                start = nullRowNumber + 2;                                              //设置下一个有数据的行索引
            }
        }
        close(wb);
        return models;
    }

    /**
     * 导出Excel
     *
     * @param dataList
     * @param response
     * @param fileName
     * @param metadata
     * @return
     */
    public static OutputStream export(List dataList, HttpServletResponse response, String fileName, ExcelMetadata metadata) {
        return export(dataList, response, fileName, metadata, Suffix.XLSX);
    }

    /**
     * 导出excel
     *
     * @param dataList data list
     * @param response response
     * @param fileName file name
     * @param metadata metadata
     * @param suffix   excel格式
     * @return
     */
    public static OutputStream export(List dataList, HttpServletResponse response, String fileName, ExcelMetadata metadata, Suffix suffix) {
        setResponse(response, fileName, suffix);
        try {
            return export(dataList, response.getOutputStream(), metadata, suffix);
        } catch (IOException e) {
            throw new RuntimeException("返回excel输出流异常", e);
        }
    }

    /**
     * 导出Excel
     *
     * @param dataList data list
     * @param out      out stream
     * @param metadata metadata
     * @return OutputStream
     */
    public static OutputStream export(List dataList, OutputStream out, ExcelMetadata metadata) {
        return export(dataList, out, metadata, Suffix.XLSX);
    }

    /**
     * Export excel
     *
     * @param dataList data list
     * @param out      out stream
     * @param metadata metadata
     * @param suffix   excel格式: xls: HSSFWorkBook, xlsx: XSSFWorkBook
     * @return OutputStream
     */
    public static OutputStream export(List dataList, OutputStream out, ExcelMetadata metadata, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, null);
        if (metadata != null) {
            exportSingle(wb, dataList, metadata);
            try {
                wb.write(out);
            } catch (IOException e) {
                throw new RuntimeException("写入数据流异常", e);
            }
            close(out, wb);
            return out;
        }
        throw new RuntimeException("excel元数据不能为空!");
    }

    /**
     * export excel
     *
     * @param dataList     two-dimensional list
     * @param response     response
     * @param fileName     file name
     * @param metadataList metadata list
     * @return OutputStream
     */
    public static OutputStream export(List<List> dataList, HttpServletResponse response, String fileName, List<ExcelMetadata> metadataList) {
        return export(dataList, response, fileName, metadataList, Suffix.XLSX);
    }

    /**
     * export excel
     *
     * @param dataList     two-dimensional list
     * @param response     response
     * @param fileName     file name
     * @param metadataList metadata list
     * @param suffix       excel格式
     * @return OutputStream
     */
    public static OutputStream export(List<List> dataList, HttpServletResponse response, String fileName, List<ExcelMetadata> metadataList, Suffix suffix) {
        setResponse(response, fileName, suffix);
        try {
            return export(dataList, response.getOutputStream(), metadataList, suffix);
        } catch (IOException e) {
            throw new RuntimeException("返回excel输出流异常", e);
        }
    }


    /**
     * export excel
     *
     * @param dataList     two-dimensional list
     * @param out          out stream
     * @param metadataList metadata list
     * @return OutputStream
     */
    public static OutputStream export(List<List> dataList, OutputStream out, List<ExcelMetadata> metadataList) {
        return export(dataList, out, metadataList, Suffix.XLSX);
    }

    /**
     * export excel
     *
     * @param dataList     two-dimensional list
     * @param out          out stream
     * @param metadataList metadata list
     * @param suffix       excel格式: xls: HSSFWorkBook, xlsx: XSSFWorkBook
     * @return OutputStream
     */
    public static OutputStream export(List<List> dataList, OutputStream out, List<ExcelMetadata> metadataList, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, null);
        if (!CollectionUtils.isEmpty(metadataList)) {
            // Sheet data and metadata are paired by index, so dataList needs at least as many
            // entries as metadataList.
            IntStream.range(0, metadataList.size()).forEach(index -> {
                ExcelMetadata metadata = metadataList.get(index);
                if (metadata != null) {
                    exportSingle(wb, dataList.get(index), metadata);
                } else {
                    throw new RuntimeException("excel元数据不能为空!");
                }
            });
            try {
                wb.write(out);
            } catch (IOException e) {
                throw new RuntimeException("写入数据流异常", e);
            }
            close(out, wb);
            return out;
        }
        throw new RuntimeException("excel元数据不能为空!");
    }

    /**
     * export single
     *
     * @param wb       workbook
     * @param dataList data list
     * @param metadata metadata
     */
    private static void exportSingle(Workbook wb, List dataList, ExcelMetadata metadata) {
        //add table head
        Sheet sheet = metadata.getSheetName() == null ? wb.createSheet() : wb.createSheet(metadata.getSheetName());
        // Returns the count of header rows (1 or 2), which the child-sheet parent numbers depend
        // on.
        int headerRowNum = exportHeader(sheet, metadata.getLabels());

        //add data
        exportData(sheet, dataList, metadata.getProperties(), -1);

        //add children
        List<String> childNames = metadata.getChildNames();
        if (!CollectionUtils.isEmpty(childNames)) {
            List<ExcelMetadata> children = metadata.getChildren();
            IntStream.range(0, childNames.size()).forEach(index -> {
                ExcelMetadata childMetadata = children.get(index);
                Sheet childSheet = childMetadata.getSheetName() == null ? wb.createSheet() : wb.createSheet(childMetadata.getSheetName());

                //add table head
                List<String> childLabels = new ArrayList<>();
                childLabels.add(LINE_TEXT);
                childLabels.addAll(childMetadata.getLabels());
                exportHeader(childSheet, childLabels);

                if (!CollectionUtils.isEmpty(dataList)) {
                    IntStream.range(0, dataList.size()).forEach(dataIndex -> {

                        //add data
                        if (childMetadata.isCollection()) {
                            List childList = getSubList(dataList.get(dataIndex), childNames.get(index));
                            // The number written in a child's first column is headerRowNum +
                            // dataIndex + 1, the 1-based sheet row of the parent: with a one-row
                            // header, parent 0 sits in row 2 and is tagged 2. The import side
                            // subtracts the same offset.
                            exportData(childSheet, childList, childMetadata.getProperties(), headerRowNum + dataIndex + 1);
                        } else {
                            Object childObj = getSubObj(dataList.get(dataIndex), childNames.get(index));
                            exportData(childSheet, childObj, childMetadata.getProperties(), headerRowNum + dataIndex + 1);
                        }
                    });
                }
            });
        }
    }

    /**
     * export data
     *
     * @param sheet      sheet
     * @param dataList   data list
     * @param properties properties
     * @param parentNum  the number of parent object
     */
    private static void exportData(Sheet sheet, List dataList, List<String> properties, int parentNum) {
        if (!CollectionUtils.isEmpty(dataList)) {
            dataList.forEach(data -> exportData(sheet, data, properties, parentNum));
        }
    }

    /**
     * export data
     *
     * @param sheet      sheet
     * @param data       data object
     * @param properties properties
     * @param parentNum  the number of parent object
     */
    private static void exportData(Sheet sheet, Object data, List<String> properties, int parentNum) {
        if (data != null) {
            // Rows are appended after the current last row, so the header must already be written.
            // On an empty sheet getLastRowNum is 0 or -1 depending on the POI version, which would
            // shift the first row.
            Row row = sheet.createRow(sheet.getLastRowNum() + 1);
            if (!CollectionUtils.isEmpty(properties)) {
                if (parentNum != -1) {
                    row.createCell(0).setCellValue(parentNum);
                }
                IntStream.range(0, properties.size()).forEach(cellNum -> {
                    // Child rows shift every property one column right to leave column 0 for the
                    // parent number.
                    Cell cell = row.createCell(parentNum == -1 ? cellNum : cellNum + 1);
                    try {
                        cell.setCellValue(BeanUtils.getProperty(data, properties.get(cellNum)));
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        throw new RuntimeException("设置excel单元格单元格值异常", e);
                    }
                });
            }
        }
    }

    /**
     * import excel
     *
     * @param in       input stream
     * @param metadata excel元数据
     * @return import objects
     */
    public static List imports(InputStream in, ExcelMetadata metadata) {
        return imports(in, metadata, Suffix.XLSX);
    }

    /**
     * import excel
     *
     * @param in       input stream
     * @param metadata excel元数据
     * @param suffix   excel格式: xls: HSSFWorkBook, xlsx: XSSFWorkBook
     * @return import objects
     */
    public static List imports(InputStream in, ExcelMetadata metadata, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, in);
        if (metadata != null) {
            List dataList = importsSingle(wb, metadata);
            close(wb);
            return dataList;
        }
        throw new RuntimeException("excel元数据不能为空!");
    }

    /**
     * import excel
     *
     * @param in           input stream
     * @param metadataList excel元数据
     * @return two-dimensional object list
     */
    public static List<List> imports(InputStream in, List<ExcelMetadata> metadataList) {
        return imports(in, metadataList, Suffix.XLSX);
    }

    /**
     * import excel
     *
     * @param in           input stream
     * @param metadataList excel元数据
     * @param suffix       excel格式: xls: HSSFWorkBook, xlsx: XSSFWorkBook
     * @return two-dimensional object list
     */
    public static List<List> imports(InputStream in, List<ExcelMetadata> metadataList, Suffix suffix) {
        Workbook wb = createWorkBook(suffix, in);
        if (!CollectionUtils.isEmpty(metadataList)) {
            List<List> dataLists = metadataList.stream().map(metadata -> importsSingle(wb, metadata)).collect(Collectors.toList());
            close(wb);
            return dataLists;
        }
        throw new RuntimeException("excel元数据不能为空!");
    }

    /**
     * import single
     *
     * @param wb       workbook
     * @param metadata metadata
     * @return import objects
     */
    private static List importsSingle(Workbook wb, ExcelMetadata metadata) {
        //get sheet and header row number
        // Without a sheet name, export created a default-named sheet, the first one; with several
        // metadata only the first one's unnamed sheet is found this way.
        Sheet sheet = metadata.getSheetName() == null ? wb.getSheetAt(0) : wb.getSheet(metadata.getSheetName());
        // Without an explicit head row count, any label containing the separator means a two-row
        // merged header (group row plus sub-label row); otherwise the header is one row.
        int headerRowNum = metadata.getHeadRowNum() == null ? (metadata.getLabels().stream().anyMatch(label -> label.contains(LABEL_SEPARATOR)) ? 2 : 1) : metadata.getHeadRowNum();

        //import main data
        List<Integer> indices = getIndices(metadata.getLabels(), sheet.getRow(0), metadata.getMappingType(), headerRowNum);
        // Rows from headerRowNum to the last row are parsed; blank rows come back null from
        // parseObject and are filtered out, so a list index matches a sheet row only while no
        // blank row lies between data rows.
        List dataList = IntStream.range(headerRowNum, sheet.getLastRowNum() + 1).mapToObj(index -> parseObject(sheet.getRow(index), metadata.getModel(), metadata.getProperties(), indices)).filter(Objects::nonNull).collect(Collectors.toList());

        List<String> childNames = metadata.getChildNames();

        //import children data
        if (!CollectionUtils.isEmpty(childNames)) {
            List<ExcelMetadata> children = metadata.getChildren();

            IntStream.range(0, childNames.size()).forEach(index -> {

                //get sheet and header row number
                ExcelMetadata childMetadata = children.get(index);
                // Child sheets are found by name; a child without a name is found by position, as
                // export creates it right after its parent sheet and the children before it.
                Sheet childSheet = childMetadata.getSheetName() == null ? wb.getSheetAt(wb.getSheetIndex(sheet) + index + 1) : wb.getSheet(childMetadata.getSheetName());
                int childHeaderRowNum = childMetadata.getHeadRowNum() == null ? (childMetadata.getLabels().stream().anyMatch(label -> label.contains(LABEL_SEPARATOR)) ? 2 : 1) : childMetadata.getHeadRowNum();
                List<Integer> subIndices = getIndices(childMetadata.getLabels(), childSheet.getRow(0), childMetadata.getMappingType(), childHeaderRowNum);
                Map<Integer, Object> indexSublist = new HashMap<>();

                IntStream.range(childHeaderRowNum, childSheet.getLastRowNum() + 1).forEach(subIndex -> {
                    //parse objects
                    Object subObj = parseObject(childSheet.getRow(subIndex), childMetadata.getModel(), childMetadata.getProperties(), subIndices, 1);

                    //put objects into map
                    if (subObj != null) {
                        //get parent index
                        int parentIndex = Integer.parseInt(String.valueOf(getCellValue(childSheet.getRow(subIndex).getCell(0))));

                        if (childMetadata.isCollection()) {
                            List subList = indexSublist.containsKey(parentIndex) ? (List) indexSublist.get(parentIndex) : new ArrayList<>();
                            subList.add(subObj);
                            indexSublist.put(parentIndex, subList);
                        } else {
                            indexSublist.put(parentIndex, subObj);
                        }
                    }
                });

                //put children data
                indexSublist.forEach((key, value) -> {
                    try {
                        // A child row's first cell holds its parent's 1-based sheet row number
                        // with the header counted, so with one header row, sheet row 2 (index 1)
                        // maps to dataList index 0: 2 - 1 - 1 = 0. This only holds if no
                        // main-sheet rows were filtered out as blank.
                        BeanUtils.setProperty(dataList.get(key - headerRowNum - 1), childNames.get(index), value);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("解析excel行数据异常", e);
                    }
                });
            });
        }
        return dataList;
    }

    /**
     * 设置响应
     *
     * @param response 返回给页面的一个response
     * @param fileName 文件名
     * @param suffix   文件格式
     */
    private static void setResponse(HttpServletResponse response, String fileName, Suffix suffix) {
        //解决导出文件乱码
        try {
            // The name is re-encoded as GB2312 bytes read back as ISO-8859-1, so the header
            // carries the raw GB2312 bytes. If that charset is unsupported, today's date becomes
            // the name.
            fileName = new String(fileName.getBytes("gb2312"), "iso8859-1");
        } catch (UnsupportedEncodingException e) {
            fileName = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        }
        // Appends ".xls" or ".xlsx" from the enum name.
        fileName = fileName + ".".concat(suffix.name().toLowerCase());      // 根据Excel后缀设置有效文件名
        response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        //解决乱码
        response.setCharacterEncoding("utf-8");
    }

    private static Workbook createWorkBook(Suffix suffix, InputStream in) {
        Workbook workbook;
        // xls
        if (suffix == Suffix.XLS) {
            try {
                // A null stream creates an empty workbook for export; otherwise the stream is
                // parsed for import.
                workbook = (in == null) ? new HSSFWorkbook() : new HSSFWorkbook(in);
            } catch (IOException e) {
                throw new RuntimeException("解析文件流异常", e);
            }
            // xlsx
        } else if (suffix == Suffix.XLSX) {
            try {
                workbook = (in == null) ? new XSSFWorkbook() : new XSSFWorkbook(in);
            } catch (IOException e) {
                throw new RuntimeException("解析文件流异常", e);
            }
        } else {
            throw new RuntimeException("不支持的excel格式");
        }
        return workbook;
    }

    /**
     * export header
     *
     * @param sheet  sheet
     * @param labels labels
     * @return header row number
     */
    private static int exportHeader(Sheet sheet, List<String> labels) {
        //add table head
        Row headerRow1 = sheet.createRow(0);
        // Labels without the separator take one column spanning both header rows; labels of the
        // form "group-sub" are grouped under a shared top cell.
        List<Integer> unMergeNumbers = IntStream.range(0, labels.size()).filter(index -> !labels.get(index).contains(LABEL_SEPARATOR)).mapToObj(index -> index).collect(Collectors.toList());
        if (unMergeNumbers.size() == labels.size()) {
            unMergeNumbers.forEach(index -> headerRow1.createCell(index).setCellValue(labels.get(index)));
        } else {
            Row headerRow2 = sheet.createRow(1);
            unMergeNumbers.forEach(index -> {
                headerRow1.createCell(index).setCellValue(labels.get(index));
                sheet.addMergedRegion(new CellRangeAddress(0, 1, index, index));
            });
            // LinkedHashMap keeps groups in the order of their first column. The merge spans from
            // the first to the last column of a group, so members of a group should be adjacent or
            // the merge covers foreign columns.
            Map<String, List<Integer>> mergeCells = new LinkedHashMap<>();
            IntStream.range(0, labels.size()).filter(index -> !unMergeNumbers.contains(index)).forEach(index -> {
                // Only the text before the first separator names the group; index [1] below takes
                // the part after it, so "a-b-c" yields group "a" and sub-label "b".
                String label = labels.get(index).split(LABEL_SEPARATOR)[0];
                List<Integer> cellNumbers = mergeCells.containsKey(label) ? mergeCells.get(label) : new ArrayList<>();
                cellNumbers.add(index);
                mergeCells.put(label, cellNumbers);
            });
            mergeCells.entrySet().forEach(entry -> {
                List<Integer> cellNumbers = entry.getValue();
                cellNumbers.forEach(index -> headerRow2.createCell(index).setCellValue(labels.get(index).split(LABEL_SEPARATOR)[1]));
                headerRow1.createCell(cellNumbers.get(0)).setCellValue(entry.getKey());
                if (cellNumbers.size() > 1) {
                    sheet.addMergedRegion(new CellRangeAddress(0, 0, cellNumbers.get(0), cellNumbers.get(cellNumbers.size() - 1)));
                }
            });
        }
        // Returns 1 for a single header row and 2 for a two-row header.
        return sheet.getLastRowNum() + 1;
    }

    /**
     * 关闭流
     *
     * @param out
     * @param wb
     */
    private static void close(OutputStream out, Workbook wb) {
        try {
            // Closes the workbook before the output stream; the stream is always closed here, so
            // callers can't write to it afterwards.
            wb.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("流关闭异常", e);
        }
    }

    /**
     * 关闭导入时读取的工作簿
     *
     * @param wb
     */
    private static void close(Workbook wb) {
        try {
            wb.close();
        } catch (IOException e) {
            throw new RuntimeException("流关闭异常", e);
        }
    }

    /**
     * parse objects from row
     *
     * @param row        row
     * @param modelName  model name
     * @param properties properties
     * @param indices    indices
     * @return object
     */
    private static Object parseObject(Row row, String modelName, List<String> properties, List<Integer> indices) {
        return parseObject(row, modelName, properties, indices, 0);
    }

    /**
     * parse objects from row
     *
     * @param row          row
     * @param modelName    model name
     * @param properties   properties
     * @param indices      indices
     * @param startCellNum start cell number
     * @return object
     */
    private static Object parseObject(Row row, String modelName, List<String> properties, List<Integer> indices, int startCellNum) {
        if (isNullRow(row)) {
            return null;
        }
        Object model;                                                          //创建模型
        try {
            Class modelClass = Class.forName(modelName);                       //获取模型类型
            model = modelClass.newInstance();

            System.out.println("indices: " + indices);
            System.out.println("startCellNum: " + startCellNum);

            for (int i = 0; i < properties.size(); i++) {                      //属性数量和列的数量相同

                System.out.println("cell index: " + (indices == null ? i : indices.get(i) + startCellNum));
                // With indices null, columns are taken by position offset by startCellNum. With
                // label mapping, indices already hold absolute positions, and startCellNum is not
                // added, unlike the printed value above.
                BeanUtils.setProperty(model, properties.get(i), getCellValue(row.getCell(indices == null ? (i + startCellNum) : indices.get(i))));
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("解析excel行数据异常", e);
        }
        return model;
    }

    /**
     * 获取单元格当前值
     *
     * @param cell
     * @return
     */
    private static Object getCellValue(Cell cell) {
        if (cell == null) {
            return null;
        }
        switch (CellType.forInt(cell.getCellType())) {
            case STRING:
                return cell.getStringCellValue().trim();
            case NUMERIC:
                // 调用HSSFDateUtil类中的isCellDateFormatted方法，判断是否是日期时间格式，返回结果为True false
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    Date date = HSSFDateUtil.getJavaDate(cell.getNumericCellValue());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    return format.format(date);
                }
                // Whole numbers lose the trailing ".0" and at most six decimals are kept, so 12.0
                // becomes "12" and 1.23456789 becomes "1.234568".
                return new DecimalFormat("#.######").format(cell.getNumericCellValue());
            case BOOLEAN:
                return cell.getBooleanCellValue();
            case BLANK:
                // A blank cell gives an empty string, unlike a missing cell, which gives null.
                return "";
            case ERROR:
                return null;
            default:
                return null;
        }
    }

    /**
     * 自定义属性，属性类型必须是集合类型的
     *
     * @param object   main object
     * @param property property
     * @return sub list
     */
    private static List getSubList(Object object, String property) {
        try {
            Class cls = object.getClass();
            Field field = cls.getDeclaredField(property);
            field.setAccessible(true);
            // Reads the field directly, bypassing getters; only fields declared on the object's
            // own class are found.
            return (List) field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException("获取子对象数据集合异常", e);
        }
    }

    /**
     * 自定义属性，属性类型必须是对象类型的
     *
     * @param object   main object
     * @param property property
     * @return sub object
     */
    private static Object getSubObj(Object object, String property) {
        try {
            Class cls = object.getClass();
            Field field = cls.getDeclaredField(property);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException("获取嵌套对象数据异常", e);
        }
    }

    /**
     * 判断空行
     *
     * @param row 行对象
     * @return 是否为空行
     */
    private static boolean isNullRow(Row row) {

        if (row == null) {
            return true;
        }
        // row.getLastCellNum()获取最后一个不为空的列是第几个
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            // 单元格为空或类型为空时跳过
            if (cell == null || String.valueOf(cell).equals("") || CellType.forInt(cell.getCellType()) == CellType.BLANK) {
                continue;
            }
            return false;
        }

        return true;
    }

    /**
     * 获取列索引
     *
     * @param labels      标题
     * @param headRow     表头
     * @param mappingType 映射方式
     * @param headerRowNum 表头行数
     * @return 列索引
     */
    private static List<Integer> getIndices(List<String> labels, Row headRow, MappingType mappingType, int headerRowNum) {
        if (MappingType.BY_LABEL.equals(mappingType)) {
            // A two-row header reads as "group-sub": the group is in the top row, merged over its
            // columns so only the first of them has a cell, and the sub-label is in the row below.
            Sheet sheet = headRow.getSheet();
            Row subRow = headerRowNum > 1 ? sheet.getRow(headRow.getRowNum() + 1) : null;
            int lastCellNum = Math.max(headRow.getLastCellNum(), subRow == null ? 0 : subRow.getLastCellNum());
            List<String> excelLabels = IntStream.range(0, lastCellNum).mapToObj(i -> {
                int first = sheet.getMergedRegions().stream().filter(region -> region.isInRange(headRow.getRowNum(), i)).mapToInt(CellRangeAddress::getFirstColumn).findFirst().orElse(i);
                Cell sub = subRow == null ? null : subRow.getCell(i);
                String label = headRow.getCell(first).getStringCellValue();
                return sub == null ? label : label + LABEL_SEPARATOR + sub.getStringCellValue();
            }).collect(Collectors.toList());

            System.out.println("excelLabels:" + excelLabels);
            System.out.println("labels:" + labels);
            System.out.println("indecis:" + labels.stream().map(excelLabels::indexOf).collect(Collectors.toList()));
            // Each metadata label maps to its column in the sheet header, or -1 if it is absent.
            // Every top-row header cell that isn't covered by a merge must exist and hold text, or
            // this throws.
            return labels.stream().map(excelLabels::indexOf).collect(Collectors.toList());
        } else {
            // Null means map columns by position.
            return null;
        }
    }

}
