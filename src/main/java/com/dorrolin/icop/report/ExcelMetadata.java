/*
 * Describes how one level of objects maps to Excel: header labels paired with property names, the
 * class to build on import, sheet name, header row count and column mapping mode. Child metadata
 * for nested properties turns it into a tree, with children and childNames kept as parallel lists.
 */
package com.dorrolin.icop.report;

import java.util.List;

/**
 * excel元数据：表头、属性、子对象及其元数据
 *
 */
public class ExcelMetadata {

    /**
     * labels and properties are matched by index, so both lists need the same length and order. In
     * the tests, labels of the form group-title produce a merged group cell above the title row.
     */
    private List<String> labels;                        // 表头标题，"分组-标题" 为合并表头

    private List<String> properties;                    // 与标题对应的属性名

    private List<String> childNames;                    // 子对象的属性名

    /**
     * children.get(i) describes the property named childNames.get(i); a difference in length or
     * order pairs a child with the wrong property.
     */
    private List<ExcelMetadata> children;               // 子对象的元数据，与 childNames 顺序一致

    /**
     * The tests fill this with Class.getName(), that is, a fully qualified class name.
     */
    private String model;                               // 导入时创建的模型类名

    private MappingType mappingType;                    // 列的映射方式，为空时按位置

    private String sheetName;                           // 工作表名

    private Integer headRowNum;                         // 表头行数，为空时按标题推算

    /**
     * Set on the child's own metadata. In the tests it is true for a bill's lines, whose property
     * is a List of child objects.
     */
    private boolean collection;                         // 子对象是否为集合

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getProperties() {
        return properties;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }

    public List<String> getChildNames() {
        return childNames;
    }

    public void setChildNames(List<String> childNames) {
        this.childNames = childNames;
    }

    public List<ExcelMetadata> getChildren() {
        return children;
    }

    public void setChildren(List<ExcelMetadata> children) {
        this.children = children;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public MappingType getMappingType() {
        return mappingType;
    }

    public void setMappingType(MappingType mappingType) {
        this.mappingType = mappingType;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public Integer getHeadRowNum() {
        return headRowNum;
    }

    public void setHeadRowNum(Integer headRowNum) {
        this.headRowNum = headRowNum;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
