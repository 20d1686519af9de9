/*
 * Describes ad templates as JSON in one of two shapes chosen by isSingleTemplate: a single integer
 * template id, or a count plus ids taken from a list of AdTemplate objects through
 * AdTemplateUtils.getId. The constructor picks the shape, and toJson writes the flag first, then
 * only the fields of that shape.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateIdList implements JsonSerializable {
   private static short[] ENCODED = {-25504, -25502, -25483, -25476, -25473, -25487, -25484, -23541, -23524, -23544, -23540,
           -23524, -23542, -23539, -23505, -23536, -23523, -23524, -23530, -23494, -23530, -23540, -23529, -23539,
           -21551, -21549, -21564, -21555, -21554, -21568, -21563, -21564, -21563, -21513, -21560, -21563, -21564,
           -21554, -21534, -21554, -21548, -21553, -21547, -19663, -19661, -19676, -19667, -19666, -19680, -19675,
           -19676, -19675, -19689, -19672, -19675, -19676, -19666, -19699, -19672, -19662, -19659};
   public int singleTemplateId;
   public boolean isSingleTemplate;
   public int templateCount;
   public List<Long> templateIds;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * Leaves isSingleTemplate false and templateCount 0, so toJson writes the list shape with a
    * count of 0 and an empty array.
    */
   public TemplateIdList() {
      this.templateIds = new ArrayList<>();
   }

   public TemplateIdList(int singleTemplateId) {
      this.templateIds = new ArrayList<>();
      this.isSingleTemplate = true;
      this.singleTemplateId = singleTemplateId;
   }

   /**
    * A null list gives the same result as the no-argument constructor; otherwise templateCount is
    * the list size and the ids follow the list order.
    */
   public TemplateIdList(List<AdTemplate> templates) {
      this.templateIds = new ArrayList<>();
      this.isSingleTemplate = false;
      if (templates != null) {
         this.templateCount = templates.size();

         AdTemplate template;
         // The add runs in the update clause, after the body has set template from next(), so each
         // element is added once.
         for(Iterator iterator = templates.iterator(); iterator.hasNext(); this.templateIds.add(AdTemplateUtils.getId(template))) {
            template = (AdTemplate)iterator.next();
         }
      }

   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putValue(json, decode(0, 7, -25584), this.isSingleTemplate);
      // In the list shape the array comes from templateIds, so templates with ids 11 and 12 give a
      // count of 2 and the array [11, 12].
      if (this.isSingleTemplate) {
         JsonUtils.putValue(json, decode(7, 24, -23431), this.singleTemplateId);
      } else {
         JsonUtils.putValue(json, decode(24, 43, -21599), this.templateCount);
         JSONArray idArray = new JSONArray();
         Iterator iterator = this.templateIds.iterator();

         while(iterator.hasNext()) {
            idArray.put((Long)iterator.next());
         }

         JsonUtils.putValue(json, decode(43, 61, -19647), idArray);
      }

      return json;
   }
}
