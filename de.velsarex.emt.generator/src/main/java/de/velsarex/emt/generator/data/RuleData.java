package de.velsarex.emt.generator.data;

import de.velsarex.emt.common.util.TypeConverter;
import de.velsarex.emt.model.InputObject;
import de.velsarex.emt.model.LHS;
import de.velsarex.emt.model.Mapping;
import de.velsarex.emt.model.NAC;
import de.velsarex.emt.model.ObjectStructure;
import de.velsarex.emt.model.Property;
import de.velsarex.emt.model.RHS;
import de.velsarex.emt.model.Rule;
import de.velsarex.emt.model.Variable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * This class stores data for one rule. This includes all symbols, links, 
 * variables and attributes associated to the rule as well as to LHS, RHS
 * and the NACs.
 */
public class RuleData {
	private Rule rule;
	private Vector<SymbolData> symbols = new Vector<SymbolData>();
	private Vector<InputData> inputObjects = new Vector<InputData>();
	private Vector<InputData> inputParameters = new Vector<InputData>();
	private Vector<AttributeData> attributes = new Vector<AttributeData>();
	private Vector<LinkData> links = new Vector<LinkData>();
	private Vector<VariableData> vars = new Vector<VariableData>();
	private HashMap<EObject, SymbolData> symbolMap = new HashMap<EObject, SymbolData>();
	
	private GenModelData genModelData;
	
	public RuleData(Rule rule) {
		// Order matters: input objects look up symbols that initSymbols creates, and initVariables
		// links to attributes built by initProperties.
		this.rule = rule;
		initSymbols();
		initInputObjects();
		initInputParameters();
		initProperties();
		initVariables();
	}
	
	protected void initSymbols() {
		// LHS symbols must exist first, because mapped RHS and NAC objects reuse their origin's
		// SymbolData through findTarget.
		initLHSSymbols();
		initNonLHSSymbols(rule.getRHS());
		for (int i = 0; i < rule.getNAC().size(); i++) {
			NAC nac = rule.getNAC().get(i);
			initNonLHSSymbols(nac);
		}
		/**
		 * Deleting links from global link list which have no target symbol.
		 */
		for (int i = links.size()-1; i >= 0; i--) {
			// getTarget() also registers the link as incoming on its target. Links whose target is
			// not a symbol of this rule are dropped from both this list and the source's outgoing
			// list. Iterating backwards keeps the remaining indices valid while removing.
			SymbolData target = links.get(i).getTarget();
			if (target == null) {
				links.get(i).getSource().removeOutgoing(links.get(i));
				links.remove(i);
			}
		}
	}
	
	/**
	 * This method returns the symbolData object that belongs to a given eObject.
	 * 
	 * @param eObject The eObject we want the symbolData object for.
	 * @return symbolData The symbol data of the given eObject.
	 */
	private SymbolData getSymbolDataByEObject(EObject eObject) {
		Iterator it = symbols.iterator();
		SymbolData current;
		while (it.hasNext()) {
			current = (SymbolData) it.next();
			// Matches by identity and returns null when no symbol wraps eObject.
			if (current.getSymbol() == eObject) {
				return current;
			}
		}
		return null;
		
	}
	
	protected void initInputObjects() {
		LHS lhs = rule.getLHS();
		List inputObj = lhs.getInputObjects();
		InputData data;
		if (inputObj != null) {
			Iterator it = inputObj.iterator();
			InputObject current;
			while (it.hasNext()) {
				current = (InputObject) it.next();
				data = new InputData(current, getSymbolDataByEObject(current.getObject()));
				// Inserts at the object's own index; Vector.add throws unless that index is at
				// most the current size, so the indices must fill positions without gaps in
				// iteration order.
				inputObjects.add(data.getIndex(), data);
			}
		}
	}
	
	protected void initInputParameters() {
		InputData data;
		Variable var;
		// i counts only input variables, so parameter indices run 0, 1, 2 and so on without gaps.
		int i = 0;
		Iterator it = rule.getVariables().iterator();
		while (it.hasNext()) {
			var = (Variable) it.next();
			if(var.isInput()) {
				String description = var.getDescription();
				if (description == null) {
					description = "";
				}
				String type = var.getType().getName();
				type = TypeConverter.toJavaClass(type);
				
				data = new InputData(i, var.getName(), type, description);
				inputParameters.add(data);
				i++;
			}
		}
	}
	
	protected void initLHSSymbols() {
		for (int i = 0; i < rule.getLHS().getAllObjects().size(); i++) {
			EObject current = rule.getLHS().getAllObjects().get(i);
			SymbolData currentData = new SymbolData(current, this, -2);

			// counter is the number of earlier LHS objects with the same EClass, e.g. the third
			// object of a class gets 2, which keeps variable names unique per class.
			int counter = 0;
			Iterator it = rule.getLHS().getAllObjects().iterator();
			while (it.hasNext()) {
				EObject tempSymbol = (EObject) it.next();
				if (tempSymbol.eClass().equals(current.eClass())) {
					if (rule.getLHS().getAllObjects().indexOf(tempSymbol) < i) {
						counter++;
					}
				}
			}
			currentData.createVariableName(counter, false);
			symbols.add(currentData);
			symbolMap.put(current, currentData);
		}
	}
	
	protected void initNonLHSSymbols(ObjectStructure struct) {
		SymbolData currentData;
		// indexOf returns -1 for the RHS, which matches the RHS code used by SymbolData and
		// LinkData.
		int index = rule.getNAC().indexOf(struct);
		for (int i = 0; i < struct.getAllObjects().size(); i++) {
			currentData = null;
			EObject current = struct.getAllObjects().get(i);
			for (int j = 0; j < rule.getMappings().size(); j++) {
				Mapping mapp = rule.getMappings().get(j);
				if (mapp.getImage().equals(current)) {
					// The origin must already be registered; otherwise findTarget returns null and
					// addImage fails.
					currentData = findTarget(mapp.getOrigin());
					currentData.addImage(current, index);
				}
			}
			if (currentData == null) {
				currentData = new SymbolData(current, this, index);
				// Only unmapped RHS objects get a variable name here; NAC-only symbols are added
				// without one.
				if (struct instanceof RHS) {
					int counter = 0;
					Iterator it = struct.getAllObjects().iterator();
					while (it.hasNext()) {
						EObject tempSymbol = (EObject) it.next();
						if (tempSymbol.eClass().equals(current.eClass())) {
							if (struct.getAllObjects().indexOf(tempSymbol) < i) {
								counter++;
							}
						}
					}
					currentData.createVariableName(counter, true);
				}
				symbols.add(currentData);
			}
			// Images are mapped to their origin's SymbolData, so later lookups of any image find
			// the shared symbol.
			symbolMap.put(current, currentData);
		}
	}
	
	protected void initProperties() {
		EList properties = rule.getProperties();
		Property current;
		AttributeData aData;
		EAttribute att;
		EObject obj;
		SymbolData sData;
		for (int i = 0; i < properties.size(); i++) {
			current = (Property) properties.get(i);
			att = (EAttribute) current.getFeature();
			obj = current.getObject();
			sData = findTarget(obj);
			aData = null;
			
			// LHS membership is checked first, so an object found in several structures is treated
			// as LHS. Every property's object must belong to the LHS, the RHS or some NAC,
			// otherwise aData is still null at setExp.
			if (isLHSObject(obj)) {
				aData = new AttributeData(att, sData, -2);
			}
			else if (isRHSObject(obj)) {
				aData = new AttributeData(att, sData, -1);
			}
			else {
				for (int j = 0; j < getNACCount(); j++) {
					// If the object appears in several NACs, the last matching NAC wins.
					if (isNACObject(obj, j)) {
						aData = new AttributeData(att, sData, j);
					}
				}
			}
			aData.setExp(current);
			sData.addAttribute(aData);
			attributes.add(aData);
		}
	}
	
	protected void initVariables() {
		EList variables = rule.getVariables();
		Variable current;
		VariableData vData;
		for (int i = 0; i < variables.size(); i++) {
			current = (Variable) variables.get(i);
			vData = new VariableData(current, this);
			vars.add(vData);
			for (int j = 0; j < attributes.size(); j++) {
				// A variable is tied to an attribute only when the attribute's expression is
				// exactly the variable name; the link is recorded on both sides.
				if (current.getName().equals(attributes.get(j).getExpression())) {
					attributes.get(j).addVar(vData);
					vData.addAttribute(attributes.get(j));
				}
			}
		}
	}
	
	/**
	 * This method returns true if the given object is an LHS object.
	 * 
	 * @param obj The object to test.
	 * @return Returns true if obj is an LHS object. 
	 */
	protected boolean isLHSObject(EObject obj) {
		if (rule.getLHS().getAllObjects().contains(obj)) {
			return true;
		}
		return false;
	}
	
	/**
	 * This method returns true if the given object belongs to any NAC.
	 * 
	 * @param obj The object to test.
	 * @return Returns true if obj is part of any NAC.
	 */
	protected boolean isNACObject(EObject obj) {
		EList nacs = rule.getNAC();
		NAC nac;
		for (int i = 0; i < nacs.size(); i++) {
			nac = (NAC) nacs.get(i);
			if (nac.getAllObjects().contains(obj)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns true if the given object belongs to the specified NAC.
	 * 
	 * @param obj The object to test.
	 * @return Returns true if obj is part of the given NAC.
	 */
	protected boolean isNACObject(EObject obj, int index) {
		EList nacs = rule.getNAC();
		NAC nac;
		if (index < nacs.size()) {
			nac = (NAC) nacs.get(index);
			if (nac.getAllObjects().contains(obj)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns true if the given object belongs to the RHS.
	 * 
	 * @param obj The object to test.
	 * @return Returns true if obj is part of the RHS.
	 */
	protected boolean isRHSObject(EObject obj) {
		if (rule.getRHS().getAllObjects().contains(obj)) {
			return true;
		}
		return false;
	}
	
	/**
	 * This method adds a link to the rule.
	 * 
	 * @param link The link to add.
	 */
	protected void addLink(LinkData link) {
		links.add(link);
	}
	
	/**
	 * This method adds an attribute to the rule.
	 * 
	 * @param att The attribute to add.
	 */
	protected void addAttribute(AttributeData att) {
		attributes.add(att);
	}
	
	/**
	 * This method returns the name of the rule with all whitespace removed.
	 * 
	 * @return The name of the rule.
	 */
	public String getName() {
		String rulename = new String();
		// The default delimiters are whitespace, so "My rule 1" becomes "Myrule1".
		StringTokenizer tokenizer = new StringTokenizer(rule.getName());
		while (tokenizer.hasMoreTokens()) {
			rulename = rulename + tokenizer.nextToken();
		}
		return rulename;
	}
	
	/**
	 * This method returns the description of the rule. If the rule has none the empty string is returned.
	 * 
	 * @return The description of the rule.
	 */
	public String getDescription() {
		if (rule.getDescription() != null) {
			return rule.getDescription();
		}
		else {
			return "";
		}
	}
	
	/**
	 * This method returns the name the rule's class will bear in generated code. 
	 * 
	 * @return The name of the rule's class in generated code.
	 */
	public String getClassName() {
		String result = getName();
		// For example, "move token" becomes "Movetoken" and then "MovetokenRule". An empty name
		// throws here.
		result = result.substring(0, 1).toUpperCase().concat(result.substring(1));
		result = result.concat(new String("Rule"));
		return result;
	}
	
	public boolean isDangling() {
		return rule.getTransformation().isDangling();
	}
	
	public int getLayer() {
		return rule.getLayer();
	}
	
	/**
	 * This method returns all variables and input parameters of the rule.
	 * 
	 * @return Returns all variables and parameters of the rule.
	 */
	public Vector<VariableData> getVars() {
		// Returns the live vector, so callers' changes affect this rule.
		return vars;
	}
	
	/**
	 * This method returns all variables of the rule.
	 * 
	 * @return Returns all variables of the rule.
	 */
	public Vector<VariableData> getVariables() {
		Vector<VariableData> result = new Vector<VariableData>();
		for (int i = 0; i < vars.size(); i++) {
			if (!vars.get(i).isInput()) {
				result.add(vars.get(i));
			}
		}
		return result;
	}
	
	public Vector<VariableData> getParams() {
		Vector<VariableData> result = new Vector<VariableData>();
		for (int i = 0; i < vars.size(); i++) {
			if (vars.get(i).isInput()) {
				result.add(vars.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns the variable with the given name, if the rule contains a 
	 * variable of that name, otherwise the method returns null.
	 * 
	 * @param name The name to get the variable.
	 * @return The corresponding variable if available, else null.
	 */
	public VariableData getVar(String name) {
		for (int i = 0; i < vars.size(); i++) {
			if (vars.get(i).getName().equals(name)) {
				return vars.get(i);
			}
		}
		return null;
	}
	
	public int getNACCount() {
		return rule.getNAC().size();
	}
	
	public Vector<SymbolData> getCreatedSymbols() {
		Vector<SymbolData> result = new Vector<SymbolData>();
		for (int i = 0; i < symbols.size(); i++) {
			if(symbols.get(i).isCreated()) {
				result.add(symbols.get(i));
			}
		}
		return result;
	}
	
	public Vector<SymbolData> getDeletedSymbols() {
		Vector<SymbolData> result = new Vector<SymbolData>();
		for (int i = 0; i < symbols.size(); i++) {
			if(symbols.get(i).isDeleted()) {
				result.add(symbols.get(i));
			}
		}
		return result;
	}
	
	public Vector<LinkData> getCreatedLinks() {
		Vector<LinkData> result = new Vector<LinkData>();
		for (int i = 0; i < links.size(); i++) {
			if(links.get(i).isCreated()) {
				result.add(links.get(i));
			}
		}
		return result;
	}
	
	public Vector<LinkData> getDeletedLinks() {
		Vector<LinkData> result = new Vector<LinkData>();
		for (int i = 0; i < links.size(); i++) {
			if(links.get(i).isDeleted()) {
				result.add(links.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns the SymbolData object that indicates 
	 * the given EObject.
	 * 
	 * @param symbol The EObject the target is searched for.
	 * @return Returns the target of the given symbol.
	 */
	protected SymbolData findTarget(EObject symbol) {
		return symbolMap.get(symbol);
	}
	
	/**
	 * This method returns all symbols that are part of the LHS.
	 * 
	 * @return All symbols associated to the LHS.
	 */
	public Vector<SymbolData> getLHSSymbols() {
		Vector<SymbolData> result = new Vector<SymbolData>();
		for (int i = 0; i < symbols.size(); i++) {
			if(symbols.get(i).isLHS()) {
				result.add(symbols.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all symbols that belong to the given NAC.
	 * 
	 * @param nac Index of the NAC.
	 * @return All symbols associated to the given NAC.
	 */
	public Vector<SymbolData> getNACSymbols(int nac) {
		Vector<SymbolData> result = new Vector<SymbolData>();
		for (int i = 0; i < symbols.size(); i++) {
			if(symbols.get(i).isNAC(nac)) {
				result.add(symbols.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns the index of the symbol. LHS symbols are indexed by their
	 * position in the sorted LHS symbols; NAC-only symbols follow after all LHS symbols
	 * in the order given by getNACSymbols(nac).
	 * 
	 * @param nac The NAC the symbol belongs to.
	 * @param data The symbol to look for.
	 * @return The index of the given symbol.
	 */
	public int getNACIndex(int nac, SymbolData data) {
		SymbolData currentData;
		// Symbols outside this NAC, or shared with the LHS, use their position in the
		// weight-sorted LHS list.
		if (!data.isNAC(nac) || data.isLHS()) {
			return getSortedLHSSymbols().indexOf(data);
		}
		int counter = 0;
		Vector<SymbolData> nacSymbols = getNACSymbols(nac);
		for (int i = 0; i < nacSymbols.size(); i++) {
			currentData = nacSymbols.get(i);
			if (data.equals(currentData)) {
				// NAC-only symbols come after all LHS symbols, e.g. with 3 LHS symbols and NAC
				// symbols [A(LHS), B, C], C gets 3 + 1 = 4.
				return counter + getLHSSymbols().size();
			}
			else if (currentData.isLHS() == false) {
				counter++;
			}
		}
		// Returned when data is not found among the NAC's symbols.
		return -1;
	}
	
	/**
	 * This method returns all links that are part of the LHS.
	 * 
	 * @return All links associated to the LHS.
	 */
	public Vector<LinkData> getLHSLinks() {
		Vector<LinkData> result = new Vector<LinkData>();
		for (int i = 0; i < links.size(); i++) {
			if(links.get(i).isLHS()) {
				result.add(links.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all links that are part of the RHS.
	 * 
	 * @return All links associated to the RHS.
	 */
	public Vector<LinkData> getRHSLinks() {
		Vector<LinkData> result = new Vector<LinkData>();
		for (int i = 0; i < links.size(); i++) {
			if(links.get(i).isRHS()) {
				result.add(links.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all links that belong to the given NAC.
	 * 
	 * @param nac Index of the NAC.
	 * @return All links associated to the given NAC.
	 */
	public Vector<LinkData> getNACLinks(int nac) {
		Vector<LinkData> result = new Vector<LinkData>();
		for (int i = 0; i < links.size(); i++) {
			if(links.get(i).isNAC(nac)) {
				result.add(links.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all attributes that are part of the LHS.
	 * 
	 * @return All attributes associated to the LHS.
	 */
	public Vector<AttributeData> getLHSAttributes() {
		Vector<AttributeData> result = new Vector<AttributeData>();
		for (int i = 0; i < attributes.size(); i++) {
			if(attributes.get(i).isLHS()) {
				result.add(attributes.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all attributes that are part of the RHS.
	 * 
	 * @return All attributes associated to the RHS.
	 */
	public Vector<AttributeData> getRHSAttributes() {
		Vector<AttributeData> result = new Vector<AttributeData>();
		for (int i = 0; i < attributes.size(); i++) {
			if(attributes.get(i).isRHS()) {
				result.add(attributes.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all attributes that belong to the given NAC.
	 * 
	 * @param nac Index of the NAC.
	 * @return All attributes associated to the given NAC.
	 */
	public Vector<AttributeData> getNACAttributes(int nac) {
		Vector<AttributeData> result = new Vector<AttributeData>();
		for (int i = 0; i < attributes.size(); i++) {
			if(attributes.get(i).isNAC(nac)) {
				result.add(attributes.get(i));
			}
		}
		return result;
	}
	
	/**
	 * This method returns all symbols.
	 * 
	 * @return All symbols.
	 */
	public Vector<SymbolData> getSymbols() {
		return symbols;
	}
	
	/**
	 * This method returns the sorted vector of symbols associated to the LHS of the rule.
	 * 
	 * @return The sorted symbols associated to the LHS.
	 */
	public Vector<SymbolData> getSortedLHSSymbols() {
		return sortSymbols(getLHSSymbols());
	}
	
	/**
	 * This method sorts a given vector of symbols by their weight, highest first.
	 * 
	 * @param symbols The vector of symbols to be sorted.
	 * @return Sorted vector of symbols.
	 */
	protected Vector<SymbolData> sortSymbols(Vector<SymbolData> symbols) {
		// Selection sort: each pass picks the heaviest symbol not yet taken. The strict > keeps
		// the earlier element first on ties. Cost is quadratic, made worse by the contains checks.
		Vector<SymbolData> result = new Vector<SymbolData>();
		int maxWeight, maxIndex;
		for (int i = 0; i < symbols.size(); i++) {
			maxWeight = Integer.MIN_VALUE;
			maxIndex = 0;
			for (int j = 0; j < symbols.size(); j++) {
				if(symbols.get(j).getWeight() > maxWeight && !result.contains(symbols.get(j))) {
					maxWeight = symbols.get(j).getWeight();
					maxIndex = j;
				}
			}
			result.add(symbols.get(maxIndex));
		}
		return result;
	}
	
	/**
	 * This method returns the LHS symbols sorted by their index.
	 * 
	 * @return Sorted vector of symbols.
	 */
	public Vector<SymbolData> getIndexLHSSymbols() {
		return sortSymbolsIndex(getLHSSymbols());
	}
	
	protected int getSymbolIndex(EObject symbol) {
		// Returns -1 when the object is not part of the LHS.
		return rule.getLHS().getAllObjects().indexOf(symbol);
	}
	
	/**
	 * This method sorts a given vector of symbols according to their index.
	 * 
	 * @param symbols The vector of symbols to be sorted.
	 * @return Sorted vector of symbols.
	 */
	private Vector<SymbolData> sortSymbolsIndex(Vector<SymbolData> symbols) {
		// Same selection sort as sortSymbols, ascending by index, with the earlier element first
		// on ties.
		Vector<SymbolData> result = new Vector<SymbolData>();
		int minIndex, symbolIndex;
		for (int i = 0; i < symbols.size(); i++) {
			minIndex = Integer.MAX_VALUE;
			symbolIndex = 0;
			for (int j = 0; j < symbols.size(); j++) {
				if(symbols.get(j).getIndex() < minIndex && !result.contains(symbols.get(j))) {
					minIndex = symbols.get(j).getIndex();
					symbolIndex = j;
				}
			}
			result.add(symbols.get(symbolIndex));
		}
		return result;
	}

	public Vector<InputData> getInputObjects() {
		return inputObjects;
	}

	public void setInputObjects(Vector<InputData> inputObjects) {
		this.inputObjects = inputObjects;
	}

	public Vector<InputData> getInputParameters() {
		return inputParameters;
	}

	public void setInputParameters(Vector<InputData> inputParameters) {
		this.inputParameters = inputParameters;
	}
	
	public GenModelData getGenModelData() {
		return genModelData;
	}

	public void setGenModelData(GenModelData genModelData) {
		this.genModelData = genModelData;
	}
}
