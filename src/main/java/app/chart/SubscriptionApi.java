/*
 * Reports metered usage to a remote subscription billing service over HTTP, using XML request and
 * response bodies. syncUsage is the entry point: it lists the subscriptions for the stored API key
 * pair, looks up the product's pricing plan, and pushes the usage amount to every item named
 * "Processed Quantity". It shares state with UsageTracker: the pending usage amount, a
 * first-500-error timestamp guarded by stateLock, and a back-off start time and error counter
 * guarded by usageLock. After an inactive subscription, or after long repeated failures, it
 * replaces the static instance with a fresh one whose keys are null, so later syncUsage calls
 * through getInstance do nothing until new keys are set.
 */
package app.chart;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SubscriptionApi {
    /**
     * syncUsage reassigns this field, so callers should fetch it through getInstance each time
     * rather than keep a reference to an older instance.
     */
    public static SubscriptionApi instance = new SubscriptionApi();
    
    public static SubscriptionApi getInstance() {
        return instance;
    }
    
    public static int isSingletonReady() {
        SubscriptionApi api = instance;
        // Returns 1 only when the current instance exists and its chunkSize is exactly 256. With
        // the field default of 4096, it returns 0 unless chunkSize is changed.
        return api != null && api.chunkSize == 256 ? 1 : 0;
    }
    
    public String appId = "YOUR_APP_ID";
    public String appSecret = "YOUR_APP_SECRET";
    
    public String baseUrl = "https://purchase-api.billing.example/v1.2";

    public String siteSubdomain = "Contoso";
    
    public int chunkSize = 4096;
    
    public SubscriptionApi() {
        // The build flags choose the credentials and base URL here. siteSubdomain keeps its field
        // default unless a site flag is set, and the secondary flag wins when both site flags are
        // set.
        if (BuildFlags.useTestServer) {
            appId = "YOUR_TEST_APP_ID";
            appSecret = "YOUR_TEST_APP_SECRET";
            baseUrl = "https://purchase-api-qa.billing.example/v1.2";
        } else {
            appId = "YOUR_APP_ID";
            appSecret = "YOUR_APP_SECRET";
            baseUrl = "https://purchase-api.billing.example/v1.2";
        }
        String siteSub = "";
        if (BuildFlags.secondarySite) {
            siteSub = "Fabrikam";
        } else if (BuildFlags.tertiarySite) {
            siteSub = "Tailspin";
        } else {
            return;
        }
        siteSubdomain = siteSub;
    }
    
    public String publicApiKey;

    public String privateApiKey;

    
    public void syncUsage() {
        // Nothing happens unless both keys are set, and nothing happens when the tracker holds
        // zero usage.
        if (publicApiKey != null && privateApiKey != null) {
            double lastUsage = UsageTracker.getInstance().getPrice();
            if (lastUsage == 0d)
                return;
            // Unsent usage is put back, failures are counted and the 500-error timestamp is cleared on a reachable server
            boolean restoreUsage = true;
            boolean backOff = true;
            boolean resetState = false;
            try {
                List<TreeNode> subscriptionList = listSubscriptions(publicApiKey,privateApiKey);
                if (!hasActiveSubscription(subscriptionList)) {
                    // Returns before the usage is restored and before the counters are touched, so
                    // this amount is not put back into the tracker on this path.
                    instance = new SubscriptionApi();
                    return;
                }
                // Only the first subscription's first pricing-plan holder is used. When any link
                // in this chain is missing, the run counts as reachable, with no back-off and the
                // failure time cleared.
                if (subscriptionList != null && subscriptionList.size() > 0 && subscriptionList.get(0).getChildren() != null
                        && subscriptionList.get(0).getChildren().size() > 0 && subscriptionList.get(0).getChildren().get(0).getCounter() !=null) {
                    NameTable pricingPlan = subscriptionList.get(0).getChildren().get(0).getCounter();
                    // getCount holds the ProductId parsed in parsePricingPlan. The product's own
                    // copy of the plan with the same key replaces the subscription's copy when it
                    // is found.
                    ItemList products = this.getProduct(pricingPlan.getCount());
                    if (products != null) {
                        for(NameTable plan : products.getItems()) {
                            if (plan.getKey().longValue() == pricingPlan.getKey().longValue()) {
                                pricingPlan = plan;
                                break;
                            }
                        }
                    }
                    List<ProductItem> items = new ArrayList<ProductItem>();
                    for(ProductItem productItem : pricingPlan.getEntries()) {
                        if (productItem.getName().equals("Processed Quantity")) {
                            items.add(productItem);
                        }
                    }
                    // The same lastUsage goes to every matching item, flagged as accumulated.
                    if (items.size() > 0 && lastUsage > 0) {
                        List<SubscriptionItem> updateItems = new ArrayList<SubscriptionItem>();
                        for(ProductItem productItem : items) {
                            SubscriptionItem item = new SubscriptionItem();
                            item.setProductItemId(productItem.getId());
                            item.setQuantity(lastUsage);
                            item.setSubscriptionId(subscriptionList.get(0).getId());
                            item.setQuantityAccumulated(true);
                            updateItems.add(item);
                        }
                        try {
                            // Only a successful PUT stops the usage from being restored and ends
                            // back-off. A failed PUT is swallowed and still clears the 500
                            // timestamp, because the server did answer the earlier GETs.
                            this.updateSubscriptionItems(subscriptionList.get(0).getId(), updateItems);
                            restoreUsage = false;
                            backOff = false;
                        } catch (Exception e) {
                            ;
                        }
                        resetState = true;
                    } else {
                        backOff = false;
                        resetState = true;
                    }
                } else {
                    backOff = false;
                    resetState = true;
                }
            }
            catch (ApiException exc) {
                // For HTTP 500, back-off starts only once more than 24 hours (86400000 ms) have
                // passed since the first recorded 500. Before that, the error resets the back-off
                // counters, but the usage is still restored. Any other ApiException code backs off
                // at once.
                if (exc.getCode() == 500) {
                    UsageTracker.getInstance().stateLock.lock();
                    try {
                        if (UsageTracker.getInstance().lastFailureTime == -1)
                            UsageTracker.getInstance().lastFailureTime = System.currentTimeMillis();
                        backOff = System.currentTimeMillis() - UsageTracker.getInstance().lastFailureTime > 86400000L;
                    } finally {
                        UsageTracker.getInstance().stateLock.unlock();
                    }
                } else {
                    backOff = true;
                }
            } catch (Exception exc) {
                ;
            }
            if (restoreUsage)
                UsageTracker.getInstance().restore(lastUsage, false);
            UsageTracker.getInstance().usageLock.lock();
            try {
                if (backOff)
                {
                    if (UsageTracker.getInstance().backOffStart == -1)
                        UsageTracker.getInstance().backOffStart = System.currentTimeMillis();
                    UsageTracker.getInstance().errorCount++;
                    // Example: the first back-off is at hour 0. An eleventh consecutive back-off
                    // more than 24 hours later pushes errorCount above 10 and replaces the
                    // instance. Ten errors spread over two days do not.
                    if (System.currentTimeMillis() - UsageTracker.getInstance().backOffStart > 24 * 3600 * 1000) {
                        if (UsageTracker.getInstance().errorCount > 10)
                        {
                            instance = new SubscriptionApi();
                        }
                    }
                }
                else {
                    // Any run without back-off resets both counters, so the limits above count
                    // only consecutive failures.
                    UsageTracker.getInstance().backOffStart = -1;
                    UsageTracker.getInstance().errorCount = 0;
                }
            } finally {
                UsageTracker.getInstance().usageLock.unlock();
            }
            if (resetState)
            {
                UsageTracker.getInstance().stateLock.lock();
                try {
                    UsageTracker.getInstance().lastFailureTime = -1;
                } finally {
                    UsageTracker.getInstance().stateLock.unlock();
                }
            }
        }
    }
    
    public final List<TreeNode> listSubscriptions(String publicApiKey, String privateApiKey) throws Exception {
        ApiRequester requester = ApiRequester.create(
                new ApiCredentials(appId, appSecret),
                baseUrl,
                false);

        // Only siteSubdomain and the two keys get values. The final replaceAll removes the other
        // placeholders, so status, pageNumber and pageSize go out as empty query values, for
        // example "status=".
        String resourcePath = "/subscriptions/site-{siteSubdomain}?status={status}&pageNumber={pageNumber}&pageSize={pageSize}&publicApiKey={publicApiKey}&privateApiKey={privateApiKey}";
        resourcePath = resourcePath.replace("{format}", "xml");
        resourcePath = resourcePath.replaceAll("\\*", "");
        String postBody = null;

        HashMap<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> outHeaders = new HashMap<String, String>();
        resourcePath = resourcePath.replace("{" + "siteSubdomain" + "}", ApiRequester.urlEncode(siteSubdomain));
        resourcePath = resourcePath.replace("{" + "publicApiKey" + "}", ApiRequester.urlEncode(publicApiKey));
        resourcePath = resourcePath.replace("{" + "privateApiKey" + "}", ApiRequester.urlEncode(privateApiKey));
        resourcePath = resourcePath.replaceAll("\\{\\w*\\}", "");

        String responseString = requester.send(resourcePath, "GET", headers, postBody, outHeaders);
        // An empty response yields null rather than an empty list.
        if (responseString == null || responseString.length() == 0) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Enabling this feature makes the parser reject any document that contains a DOCTYPE
            // declaration.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Node root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(responseString))).getDocumentElement();
            List<TreeNode> result = new ArrayList<TreeNode>();
            if (root != null) {
                NodeList nodeList = root.getChildNodes();
                // Each child node of the root becomes a TreeNode, including whitespace text nodes.
                // Those nodes have no children, so their TreeNodes come out with no fields set.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    result.add(parseSubscription(node));
                }
            }
            return result;
        } catch (Exception e) {
            // Parse errors, including NumberFormatException from a bad Id, are wrapped with the
            // raw response for the caller.
            throw new ApiException(1006, new String[] { responseString }, "Error in converting response json value to java object : " + e.getMessage(), e);
        }
    }
    
    public final ItemList getProduct(Long id) throws Exception {
        ApiRequester requester = ApiRequester.create(
                new ApiCredentials(appId, appSecret),
                baseUrl,
                false);

        String resourcePath = "/products/{id}";
        resourcePath = resourcePath.replace("{format}", "xml");
        resourcePath = resourcePath.replaceAll("\\*", "");
        String postBody = null;

        HashMap<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> outHeaders = new HashMap<String, String>();
        // When id is null, "{id}" is removed by the next line and the request goes to
        // "/products/".
        if (id != null) {
            resourcePath = resourcePath.replace("{" + "id" + "}", ApiRequester.idToString(id));
        }
       resourcePath = resourcePath.replaceAll("\\{\\w*\\}", "");

        String responseString = requester.send(resourcePath, "GET", headers, postBody, outHeaders);
        if (responseString == null || responseString.length() == 0) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(responseString))).getDocumentElement();
            return root != null ? parseProduct(root) : null;
        } catch (Exception e) {
            throw new ApiException(1006, new String[] { responseString }, "Error in converting response json value to java object : " + e.getMessage(), e);
        }
    }

    public final void updateSubscriptionItems(Long id, List<SubscriptionItem> body) throws Exception {
        ApiRequester requester = ApiRequester.create(
                new ApiCredentials(appId, appSecret),
                baseUrl,
                false);

        String resourcePath = "/subscriptions/{id}/items";
        resourcePath = resourcePath.replace("{format}", "json");
        resourcePath = resourcePath.replaceAll("\\*", "");
        String postBody = null;

        HashMap<String, String> headers = new HashMap<String, String>();
        HashMap<String, String> outHeaders = new HashMap<String, String>();
        resourcePath = resourcePath.replace("{" + "id" + "}", ApiRequester.idToString(id));
        // The body is the XML built from every item, and the response of the PUT is ignored.
        // Failures come only as exceptions from send.
        postBody = buildItemsXml(body);
        resourcePath = resourcePath.replaceAll("\\{\\w*\\}", "");

        requester.send(resourcePath, "PUT", headers, postBody, outHeaders);
    }
    public final boolean hasActiveSubscription(List<TreeNode> subscriptionList) {
        if (subscriptionList != null && subscriptionList.size() > 0) {
            // The label holds the FilteredStatus text. The match is a case-insensitive substring
            // test, so any status that contains one of the three words counts.
            String status = subscriptionList.get(0).getLabel();
            if (status != null) {
                String normalizedStatus = status.toLowerCase();
                return normalizedStatus.indexOf("active") != -1 || normalizedStatus.indexOf("trialing") != -1 || normalizedStatus.indexOf("billnotpaidontimeretrying") != -1;
            }
        }
        return false;
    }

    public final ItemList parseProduct(Node node) {
        ItemList result = new ItemList();
        NodeList children = node.getChildNodes();

        for(int i = 0 ; i < children.getLength(); ++i)
        {
            Node n = children.item(i);
            // Children with other names, such as text nodes, are skipped. Each child of
            // PricingPlans is parsed as a plan, even a whitespace node.
            if (n.getNodeName().equals("Id"))
                result.recordId(Long.parseLong(n.getTextContent()));
            else if (n.getNodeName().equals("Name"))
                result.recordLabel(n.getTextContent());
            else if (n.getNodeName().equals("PricingPlans")) {
                NodeList pricingPlans = n.getChildNodes();
                for(int j = 0 ; j < pricingPlans.getLength(); ++j)
                {
                    Node pricingPlan = pricingPlans.item(j);
                    result.getItems().add(parsePricingPlan(pricingPlan));
                }
            }
        }
        return result;
    }

    public final String buildItemsXml(List<SubscriptionItem> body) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<ArrayOfSubscriptionItem xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        for(SubscriptionItem sc : body)
        {
            sb.append("<SubscriptionItem>");
            // Values are concatenated into the markup exactly as they are. Optional elements are
            // left out when null.
            if (sc.getUpdateDescription() != null)
                sb.append("<UpdateDescription>" + sc.getUpdateDescription() + "</UpdateDescription>");
            sb.append("<IsQuantityAccumulated>" + sc.isQuantityAccumulated()+ "</IsQuantityAccumulated>");
            if (sc.getName() != null)
                sb.append("<Name>" + sc.getName() + "</Name>");
            sb.append("<ProductItemId>" + sc.getProductItemId()+ "</ProductItemId>");
            // Locale.US keeps a dot as the decimal separator, and "%f" gives six decimals, so 2.5
            // is written as "2.500000". A null quantity is written as the text "null".
            sb.append("<Quantity>" + (sc.getQuantity() == null ? "null" : String.format(Locale.US, "%f", sc.getQuantity())) + "</Quantity>");
            sb.append("<SubscriptionId>" + sc.getSubscriptionId()+ "</SubscriptionId>");
            if (sc.getUnitName() != null)
                sb.append("<UnitName>" + sc.getUnitName() + "</UnitName>");
            sb.append("<ChangesHistory />");
            sb.append("</SubscriptionItem>");
        }
        sb.append("</ArrayOfSubscriptionItem>");
        return sb.toString();
    }

    public final TreeNode parseSubscription(Node node) {
        TreeNode result = new TreeNode();
        NodeList children = node.getChildNodes();

        for(int i = 0 ; i < children.getLength(); ++i)
        {
            Node n = children.item(i);
            if (n.getNodeName().equals("SubscriptionPricingPlans")) {
                NodeList childNodes = n.getChildNodes();
                for(int j = 0 ; j < childNodes.getLength(); ++j)
                {
                    // This reuses n, which is safe because the branch test for this outer child
                    // has already run. Each child of SubscriptionPricingPlans adds a holder before
                    // its fields are read.
                    n = childNodes.item(j);
                    CounterHolder holder = new CounterHolder();
                    result.getChildren().add(holder);
                    NodeList pricingPlans = n.getChildNodes();
                    for(int k = 0 ; k < pricingPlans.getLength(); ++k) {
                        Node pricingPlan = pricingPlans.item(k);
                        // When several Id or ProductPricingPlan nodes are present, the last one
                        // wins.
                        if (pricingPlan.getNodeName().equals("Id"))
                            holder.acceptLong(Long.parseLong(pricingPlan.getTextContent()));
                        else if (pricingPlan.getNodeName().equals("ProductPricingPlan")) {
                            NameTable pricingTable = parsePricingPlan(pricingPlan);
                            holder.setCounter(pricingTable);
                        }
                    }
                }
            }
            else if (n.getNodeName().equals("Id"))
                result.setId(Long.parseLong(n.getTextContent()));
            else if (n.getNodeName().equals("FilteredStatus"))
                result.setLabel(n.getTextContent());
        }
        return result;
    }
    public final NameTable parsePricingPlan(Node node) {
        NameTable pricingTable = new NameTable();
        NodeList childNodes = node.getChildNodes();
        for(int i = 0 ; i < childNodes.getLength(); ++i)
        {
            Node pricingPlan = childNodes.item(i);
            if (pricingPlan.getNodeName().equals("Id"))
                pricingTable.setKey(Long.parseLong(pricingPlan.getTextContent()));
            else if (pricingPlan.getNodeName().equals("Name"))
                pricingTable.ignore(pricingPlan.getTextContent());
            else if (pricingPlan.getNodeName().equals("ProductId"))
                pricingTable.setCount(Long.parseLong(pricingPlan.getTextContent()));
            else if (pricingPlan.getNodeName().equals("ProductItemsList")) {
                NodeList productItems = pricingPlan.getChildNodes();
                for (int k = 0; k < productItems.getLength(); k++) {
                    Node productItem = productItems.item(k);
                    ProductItem item = new ProductItem();
                    // The item is added before its fields are parsed, so an entry without Id or
                    // Name children stays in the list with those fields unset.
                    pricingTable.getEntries().add(item);
                    NodeList itemNodes = productItem.getChildNodes();
                    for (int j = 0; j < itemNodes.getLength(); j++) {
                        Node productNode = itemNodes.item(j);
                        if (productNode.getNodeName().equals("Id"))
                        {
                            item.setId(Long.parseLong(productNode.getTextContent()));
                        }
                        else if (productNode.getNodeName().equals("Name"))
                        {
                            item.setName(productNode.getTextContent());
                        }
                    }
                }
            }
        }
        return pricingTable;
    }
}
