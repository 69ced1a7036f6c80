/*
 * Writes a package relationships XML part: a Relationships root in the package relationships
 * namespace, holding one Relationship element per entry. Each element carries Id, Type and Target,
 * plus TargetMode when that is non-null and non-empty. load writes nothing at all, not even the
 * root element, when the set is empty; otherwise it ends the document and closes the writer.
 */
package app.chart;

import app.chart.support.zip.ZipWriter;

public class RelationshipsPart extends ResourceEntry {
   public RelationshipSet relationships;

   public RelationshipsPart(RelationshipSet relationshipsSet) {
      this.relationships = relationshipsSet;
   }

   public static void writeRelationship(XmlWriter writer, Relationship relationship) throws Exception {
      writer.writeStartElement("Relationship");
      writer.writeAttribute("Id", relationship.id);
      writer.writeAttribute("Type", relationship.type);
      String target = relationship.target;
      // The target goes through FeatureFlags.checkTarget before the Target attribute is written,
      // so whatever that check does happens ahead of the attribute.
      FeatureFlags.checkTarget(target);
      writer.writeAttribute("Target", target);
      if (relationship.targetMode != null && relationship.targetMode.length() != 0) {
         writer.writeAttribute("TargetMode", relationship.targetMode);
      }

      writer.writeEndElement();
   }

   @Override
   public void load(ZipWriter part) throws Exception {
      if (this.relationships.getCount() == 0) {
         return;
      }

      XmlWriter xmlWriter = XmlWriterFactory.create(this.path, part, true);
      xmlWriter.writeStartDocument(true);
      xmlWriter.writeStartElement("Relationships");
      xmlWriter.writeQualifiedAttribute(null, "", null, "http://schemas.openxmlformats.org/package/2006/relationships");

      // Elements are written in the iteration order of byId.
      for (Object relationShip : this.relationships.byId.values()) {
         writeRelationship(xmlWriter, (Relationship) relationShip);
      }

      xmlWriter.writeEndElement();
      xmlWriter.writeEndDocument();
      xmlWriter.close();
   }

   @Override
   public boolean isValid() {
      return true;
   }
}
